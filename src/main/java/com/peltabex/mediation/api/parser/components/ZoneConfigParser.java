/*
 * Creates an AdZone for every zone element under zone_config and adds it to the builder. Each zone
 * is described entirely by its attributes. The code checks that four of them are present and then
 * hands the full attribute map, including any extra attributes, to AdZone.createFromValues.
 */
package com.peltabex.mediation.api.parser.components;

import com.peltabex.mediation.api.ResponseBuilder;
import com.peltabex.mediation.api.parser.ResponseParser;
import com.peltabex.mediation.data.AdZone;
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
 * Parser for adding Zone Configs to builder
 *
 */
public class ZoneConfigParser extends ResponseParser.Component {

    private static final String TAG = "ResponseParser.Component." + ZoneConfigParser.class.getSimpleName();

    /**
     * Compiled path to the zone elements; it is null until compileExpressions runs, which parse
     * relies on.
     */
    private XPathExpression xPathExpression;

    public ZoneConfigParser(final XPath xPath) {
        super(xPath);
    }

    @Override
    protected void compileExpressions() throws XPathExpressionException {
        this.xPathExpression = mXPath.compile("/xml/zone_config/zone");
    }

    @Override
    public void parse(final Document document, final ResponseBuilder builder) {
        try {
            final NodeList nodeList = (NodeList)xPathExpression.evaluate(document, XPathConstants.NODESET);

            for (int i=0; i < nodeList.getLength(); i++) {
                final Node node = nodeList.item(i);
                final HashMap<String, String> values = getAttributes(node);
                final String zoneName = values.get("name");
                final String zoneID = values.get("id");
                final String zoneEnabled = values.get("enabled");
                final String zoneFreq = values.get("freq");
                // All four of name, id, enabled and freq must be non-empty; a zone with enabled=""
                // is skipped without any log entry, while the other zones are still processed.
                if (StringUtil.isNullOrEmpty(zoneName) == false
                        && StringUtil.isNullOrEmpty(zoneID) == false
                        && StringUtil.isNullOrEmpty(zoneEnabled) == false
                        && StringUtil.isNullOrEmpty(zoneFreq) == false)
                {
                    // This loop checks only that the values are non-empty, not what enabled or
                    // freq contain.
                    builder.addAdZones(AdZone.createFromValues(values));
                }
            }

        } catch (XPathExpressionException e) {
            FuseLog.e(TAG, "Could not parse ZoneConfigParser", e);
        }
    }
}
