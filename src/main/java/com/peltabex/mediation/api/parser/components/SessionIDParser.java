/*
 * Copies the session id text from the bootstrap section into the builder.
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
 * Parser that looks for the Session ID
 *
 */
public class SessionIDParser extends ResponseParser.Component {

    private static final String TAG = "ResponseParser.Component." + SessionIDParser.class.getSimpleName();

    private XPathExpression xPathExpression;

    public SessionIDParser(final XPath xPath) {
        super(xPath);
    }

    @Override
    protected void compileExpressions() throws XPathExpressionException {
        // text() selects the element's text node; evaluated as STRING this yields that text, or an
        // empty string when session_id is absent or empty.
        this.xPathExpression = mXPath.compile("/xml/bootstrap/session_id/text()");
    }

    @Override
    public void parse(final Document document, final ResponseBuilder builder) {
        try {
            final String value = (String) xPathExpression.evaluate(document, XPathConstants.STRING);
            // The length check is what filters out the missing case, since a STRING evaluation
            // returns "" rather than null when nothing matches.
            if (value != null && value.length() > 0) {
                builder.setSessionID(value);
            }
        } catch (XPathExpressionException e) {
            FuseLog.e(TAG, "Could not parse Session ID", e);
        }
    }
}
