/*
 * Reads the first actions element under the xml root. Its optional rta attribute becomes an int
 * array on the ResponseBuilder, and each element child is recorded as an action id with an enabled
 * flag. Number and attribute errors are not caught here, so they end this parse and reach
 * ResponseParser, which logs them.
 */
package com.peltabex.mediation.api.parser.components;

import com.peltabex.mediation.api.ResponseBuilder;
import com.peltabex.mediation.api.parser.ResponseParser;
import com.peltabex.mediation.log.FuseLog;

import java.util.HashMap;

import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpression;
import javax.xml.xpath.XPathExpressionException;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ActionsConfigParser extends ResponseParser.Component {

	private static final String TAG = "ResponseParser.Component." + ActionsConfigParser.class.getSimpleName();

	private XPathExpression xPathExpression;

	public ActionsConfigParser(XPath xPath){
		super(xPath);
	}

	@Override
	protected void compileExpressions() throws XPathExpressionException {
		xPathExpression = mXPath.compile("/xml/actions");
	}

	@Override
	public void parse(Document doc, ResponseBuilder responseBuilder) {
		try{
			Node node = (Node)xPathExpression.evaluate(doc, XPathConstants.NODE);
			if(node != null){
				String rtaString = getAttributes(node).get("rta");
				if (rtaString != null) {
					int[] rtaActions;
					// Splits on bare commas, so "3,5,7" gives {3, 5, 7}; a part with a space or an
					// empty part, as in "3, 5" or "", makes parseInt throw before any RTA actions
					// are set.
					String[] rtaParts = rtaString.split(",");
					rtaActions = new int[rtaParts.length];
					for(int i = 0; i < rtaParts.length; i++) {
						rtaActions[i] = Integer.parseInt(rtaParts[i]);
					}
					responseBuilder.setRTAActions(rtaActions);
				}
				
				NodeList nodes = node.getChildNodes();
				for(int i =0; i <nodes.getLength(); ++i){
					Node actionNode = nodes.item(i);
					if(actionNode.getNodeType() == Node.ELEMENT_NODE){ //Only element children describe actions
						HashMap<String, String> attrs = getAttributes(actionNode);
	 					// Only the exact value "1" enables an action. A missing enabled attribute
	 					// throws, which leaves actions added so far in the builder.
	 					boolean enabled = attrs.get("enabled").equals("1");
						int id = Integer.parseInt(attrs.get("id"));
						responseBuilder.addAction(id, enabled);
					}
				}
			}

		}catch(XPathExpressionException xpee){
			FuseLog.e(TAG, "Could not parse ActionsConfigParser", xpee);
		}
	}
}
