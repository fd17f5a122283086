/*
 * Builds a Reward for each zone under rewarded/zones and adds the ones Reward.createFromValues
 * accepts to the builder. Each zone's pre_roll_script and post_roll_script child values and its
 * attributes are merged into one map before conversion.
 */
package com.peltabex.mediation.api.parser.components;

import com.peltabex.mediation.api.ResponseBuilder;
import com.peltabex.mediation.api.parser.ResponseParser;
import com.peltabex.mediation.data.Reward;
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
 * Parser for adding rewards to builder
 *
 */
public class RewardParser extends ResponseParser.Component {

    private static final String TAG = "ResponseParser.Component." + RewardParser.class.getSimpleName();

    private XPathExpression xPathExpression;

    public RewardParser(final XPath xPath) {
        super(xPath);
    }

    @Override
    protected void compileExpressions() throws XPathExpressionException {
        this.xPathExpression = mXPath.compile("/xml/rewarded/zones/zone");
    }

    @Override
    public void parse(final Document document, final ResponseBuilder builder) {
        try {
            final NodeList nodeList = (NodeList) xPathExpression.evaluate(document, XPathConstants.NODESET);

            for (int i=0; i < nodeList.getLength(); i++) {
                final Node node = nodeList.item(i);

                final HashMap<String, String> rewardValues = getChildValues(node, "pre_roll_script", "post_roll_script");
                final HashMap<String, String> rewardAttributes = getAttributes(node);
                // Attributes are merged last, so an attribute named pre_roll_script or
                // post_roll_script would replace the child element's value.
                rewardValues.putAll(rewardAttributes);

                final Reward reward = Reward.createFromValues(rewardValues);

                // A null Reward is dropped without logging, so a zone that createFromValues
                // rejects simply adds nothing.
                if (reward != null) {
                    builder.addReward(reward);
                }
            }
        } catch (XPathExpressionException e) {
            FuseLog.e(TAG, "Could not parse RewardParser", e);
        }
    }
}
