/*
 * Reads the vastVideoExpiry attribute of the bootstrap vastconfig element as a number and, when it
 * is positive, passes it to the builder as a count of days.
 */
package com.peltabex.mediation.api.parser.components;

import com.peltabex.mediation.api.ResponseBuilder;
import com.peltabex.mediation.api.parser.ResponseParser;
import com.peltabex.mediation.log.FuseLog;

import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpression;
import javax.xml.xpath.XPathExpressionException;

import org.w3c.dom.Document;

/**
 * Parser for the vast cache expiry value
 *
 */
public class VastConfigParser extends ResponseParser.Component {

    private static final String TAG = "ResponseParser.Component." + VastConfigParser.class.getSimpleName();

    private XPathExpression xPathExpression;

    public VastConfigParser(final XPath xPath) {
        super(xPath);
    }

    @Override
    protected void compileExpressions() throws XPathExpressionException {
        this.xPathExpression = mXPath.compile("/xml/bootstrap/vastconfig/@vastVideoExpiry");
    }

    @Override
    public void parse(final Document document, final ResponseBuilder builder) {
        try {
            // A NUMBER evaluation returns a Double; a missing or non-numeric attribute gives NaN,
            // whose intValue is 0, so the check below rejects it.
            final Number value = (Number)xPathExpression.evaluate(document, XPathConstants.NUMBER);
            if (value != null && value.intValue() > 0) {
                // intValue truncates, so "2.9" sets 2 days, while "0.5" becomes 0 and is ignored.
                builder.setVastExpiryDays(value.intValue());
            }

        } catch (XPathExpressionException e) {
            FuseLog.e(TAG, "Could not parse VastConfigParser", e);
        }
    }
}
