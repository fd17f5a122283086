/*
 * Reads two timing values from the attributes of the xml element and sets them on the builder. It
 * walks the DOM by tag name instead of using XPath, so compileExpressions has nothing to prepare.
 */
package com.peltabex.mediation.api.parser.components;

import com.peltabex.mediation.api.ResponseBuilder;
import com.peltabex.mediation.api.parser.ResponseParser;

import java.util.HashMap;

import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathExpressionException;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Parser that looks for root level attributes
 *
 */
public class RootAttributesParser extends ResponseParser.Component {

    private static final String TAG = "ResponseParser.Component." + RootAttributesParser.class.getSimpleName();

    public RootAttributesParser(final XPath xPath) {
        super(xPath);
    }

    @Override
    protected void compileExpressions() throws XPathExpressionException {}

    @Override
    public void parse(final Document document, final ResponseBuilder builder) {
        // getElementsByTagName searches the whole tree, and item(0) takes the first xml element in
        // document order, which is the root when the response's root is named xml.
        final NodeList xmlElements = document.getElementsByTagName("xml");
        if (xmlElements.getLength() > 0) {
            final Node xmlElement = xmlElements.item(0);
            final HashMap<String, String> attrs = getAttributes(xmlElement);
            final String value = attrs.get("et_ms");
            if (value != null) {
                // et_ms may carry a fraction, so it is parsed as a float, e.g. "12.5" becomes
                // 12.5f; ad_bodies_ms is read as a whole int.
                final float processingTime = Float.parseFloat(value);
                builder.setServerResponseTime(processingTime);
            }
            final String adBodiesValue = attrs.get("ad_bodies_ms");
            if (adBodiesValue != null) {
                final int adBodyMs = Integer.parseInt(adBodiesValue);
                builder.setAutoFetchAdDelay(adBodyMs);
            }
        }
    }
}
