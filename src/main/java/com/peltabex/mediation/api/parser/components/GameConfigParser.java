/*
 * Collects key/value pairs from every game_config element under the bootstrap config section and
 * hands them to the builder as one map. Each element's child values are read into a hash, and its
 * key and value entries are copied into gameConfig.
 */
package com.peltabex.mediation.api.parser.components;

import com.peltabex.mediation.api.ResponseBuilder;
import com.peltabex.mediation.api.parser.ResponseParser;
import com.peltabex.mediation.log.FuseLog;
import com.peltabex.mediation.util.StringUtil;

import java.util.HashMap;

import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpression;
import javax.xml.xpath.XPathExpressionException;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Parser for adding Game Config data to a builder
 * <p>
 * Parses xml structured like:
 * <xml>
 *     <bootstrap>
 *         <config>
 *             <game_config>
 *                 <key>keyName</key>
 *                 <value>valueString</value>
 *             </game_config>
 *             <game_config>
 *                 <key>keyName</key>
 *                 <value>valueString</value>
 *             </game_config>
 *         </config>
 *     </bootstrap>
 * </xml>
 */
public class GameConfigParser extends ResponseParser.Component {

    private static final String TAG = "ResponseParser.Component." + GameConfigParser.class.getSimpleName();

    private XPathExpression xPathExpression;

    public GameConfigParser(final XPath xPath) {
        super(xPath);
    }

    @Override
    protected void compileExpressions() throws XPathExpressionException {
        this.xPathExpression = mXPath.compile("/xml/bootstrap/config/game_config");
    }

    @Override
    public void parse(final Document document, final ResponseBuilder builder) {
        final HashMap<String, String> gameConfig = new HashMap<String, String>();
        try {
            // NODESET returns every match in document order, so when a key appears twice the later
            // element's value overwrites the earlier one in gameConfig.
            final NodeList nodeList = (NodeList)xPathExpression.evaluate(document, XPathConstants.NODESET);

            for (int i = 0; i < nodeList.getLength(); i++) {
                final Node node = nodeList.item(i);
                final HashMap<String, String> dataHash = getChildValues(node);

                final String key = dataHash.get("key");
                final String value = dataHash.get("value");

                // Entries whose key is missing or empty are dropped; a missing value is still
                // stored, as null.
                if (StringUtil.isNullOrEmpty(key) == false) {
                    gameConfig.put(key, value);
                }
            }

        } catch (XPathExpressionException e) {
            FuseLog.e(TAG, "Could not parse GameConfigParser", e);
            // Returning here means a failed evaluation leaves the builder's game config untouched.
            return;
        }

        // setGameConfig is called only when at least one keyed entry was found, so an empty config
        // section sets nothing.
        if (gameConfig.size() != 0) {
            builder.setGameConfig(gameConfig);
        }
    }
}
