/*
 * Reads the key/value entries under the game_data element into a map and gives that map to the
 * builder. Unlike the config parser, it finds the single game_data node and walks its direct
 * children itself, so any element child is treated as an entry whatever its tag name. Each entry's
 * key and value come from that child's own child values.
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
 * Parser for adding Game Data data to a builder
 * <p>
 * Parses xml structured like:
 * <xml>
 *     <game_data>
 *         <data>
 *             <key>keyName</key>
 *             <value>valueString</value>
 *         </data>
 *         <data>
 *             <key>keyName</key>
 *             <value>valueString</value>
 *         </data>
 *     </game_data>
 * </xml>
 */
public class GameDataParser extends ResponseParser.Component {

    private static final String TAG = "ResponseParser.Component." + GameDataParser.class.getSimpleName();

    private XPathExpression xPathExpression;

    public GameDataParser(final XPath xPath) {
        super(xPath);
    }

    @Override
    protected void compileExpressions() throws XPathExpressionException {
        this.xPathExpression = mXPath.compile("/xml/game_data");
    }

    @Override
    public void parse(final Document document, final ResponseBuilder builder) {
        final HashMap<String, String> gameData = new HashMap<String, String>();
        try {
            final Node node = (Node)xPathExpression.evaluate(document, XPathConstants.NODE);

            // Without a game_data node the builder is not touched at all.
            if (node != null) {
                final NodeList children = node.getChildNodes();
                for (int i = 0; i < children.getLength(); i++ ) {
                    final Node child = children.item(i);
                    final short nodeType = child.getNodeType();

                    // Filtering on element type skips the whitespace text and comment nodes that
                    // sit between data tags.
                    if (nodeType == Node.ELEMENT_NODE) {

                        final HashMap<String, String> dataHash = getChildValues(child);

                        final String key = dataHash.get("key");
                        final String value = dataHash.get("value");

                        // Keyless entries are skipped, and a repeated key keeps the last value in
                        // document order.
                        if (StringUtil.isNullOrEmpty(key) == false) {
                            gameData.put(key, value);
                        }
                    }
                }
                // Called whenever game_data exists, even if it held no usable entries, so an empty
                // game_data element still yields an empty map on the builder.
                builder.setGameData(gameData);
            }

        } catch (XPathExpressionException e) {
            FuseLog.e(TAG, "Could not parse GameDataParser", e);
        }
    }
}
