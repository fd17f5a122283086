/*
 * Turns each message element under bootstrap/messages into a Message and adds it to the builder.
 * For every element the attributes and child element values are merged into one map, which
 * Message.createFromValues interprets; elements it answers with null are left out.
 */
package com.peltabex.mediation.api.parser.components;

import com.peltabex.mediation.api.ResponseBuilder;
import com.peltabex.mediation.api.parser.ResponseParser;
import com.peltabex.mediation.data.Message;
import com.peltabex.mediation.log.FuseLog;

import java.util.HashMap;

import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpression;
import javax.xml.xpath.XPathExpressionException;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Parser for adding Messages to builder
 *
 */
public class MessagesParser extends ResponseParser.Component {

    private static final String TAG = "ResponseParser.Component." + MessagesParser.class.getSimpleName();

    private XPathExpression xPathExpression;

    public MessagesParser(final XPath xPath) {
        super(xPath);
    }

    @Override
    protected void compileExpressions() throws XPathExpressionException {
        this.xPathExpression = mXPath.compile("/xml/bootstrap/messages/message");
    }

    @Override
    public void parse(final Document document, final ResponseBuilder builder) {
        try {
            final NodeList nodeList = (NodeList)xPathExpression.evaluate(document, XPathConstants.NODESET);

            for (int i=0; i < nodeList.getLength(); i++) {
                final Node messageNode = nodeList.item(i);
                final HashMap<String, String> messageData = getAttributes(messageNode);
                // Child values are merged after the attributes, so when a name appears both as an
                // attribute and as a child element, the child's value wins.
                messageData.putAll(getChildValues(messageNode));
                final Message message = Message.createFromValues(messageData);

                // A null result is skipped without logging, and the loop moves on to the next
                // message.
                if (message != null) {
                    builder.addMessage(message);
                }
            }

        } catch (XPathExpressionException e) {
            FuseLog.e(TAG, "Could not parse MessagesParser", e);
        }
    }
}
