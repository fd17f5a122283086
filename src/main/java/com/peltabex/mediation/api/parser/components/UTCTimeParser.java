/*
 * Reads the server's UTC time from the bootstrap section as a whole number and passes it to the
 * builder.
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
 * Parser for the UTC time
 *
 */
public class UTCTimeParser extends ResponseParser.Component {

    private static final String TAG = "ResponseParser.Component." + UTCTimeParser.class.getSimpleName();

    private XPathExpression xPathExpression;

    public UTCTimeParser(final XPath xPath) {
        super(xPath);
    }

    @Override
    protected void compileExpressions() throws XPathExpressionException {
        this.xPathExpression = mXPath.compile("/xml/bootstrap/utc_time/text()");
    }

    @Override
    public void parse(final Document document, final ResponseBuilder builder) {
        try {
            final String value = (String)xPathExpression.evaluate(document, XPathConstants.STRING);
            // An absent utc_time yields an empty string from the STRING evaluation, so this check
            // leaves the builder untouched.
            if (value != null && value.length() > 0) {
                try {
                    // Only a plain integer string parses; a value such as "1.5" or one with
                    // surrounding spaces throws, is ignored, and no server time is set.
                    builder.setServerTime(Long.parseLong(value));
                } catch (NumberFormatException ignored) {}
            }

        } catch (XPathExpressionException e) {
            FuseLog.e(TAG, "Could not parse UTCTimeParser", e);
        }
    }
}
