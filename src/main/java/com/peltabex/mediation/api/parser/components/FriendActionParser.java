/*
 * Reports failed friend actions. Each friend_action element under the xml root carries an error
 * code, and only codes that map to something other than FuseError.NONE are passed to the
 * ResponseBuilder, together with the element's fuse_id and action_id.
 */
package com.peltabex.mediation.api.parser.components;

import com.peltabex.mediation.FuseError;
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

public class FriendActionParser extends ResponseParser.Component {

	private static final String TAG = "ResponseParser.Component." + FriendActionParser.class.getSimpleName();

	private XPathExpression xPathExpression;

	public FriendActionParser(XPath xPath){
		super(xPath);
	}

	@Override
	protected void compileExpressions() throws XPathExpressionException {
		xPathExpression = mXPath.compile("/xml/friend_action");
	}

	@Override
	public void parse(Document doc, ResponseBuilder responseBuilder) {
		try{
			NodeList nodes = (NodeList)xPathExpression.evaluate(doc, XPathConstants.NODESET);

			for(int i = 0; i < nodes.getLength(); ++i){
				Node node = nodes.item(i);
				HashMap<String, String> attrs = getAttributes(node);
				// A missing or non-numeric error attribute throws NumberFormatException, which is
				// not caught here. It stops this component, so later friend_action elements go
				// unread, and ResponseParser logs it.
				int errorCode = Integer.parseInt(attrs.get("error"));
				FuseError error = FuseError.fromValue(errorCode);

				if(error != FuseError.NONE) {
					// Absent attributes are passed on as null; they are not checked.
					String fuseID = attrs.get("fuse_id");
					String actionID = attrs.get("action_id");
					responseBuilder.addFriendActionError(fuseID, actionID, error);
				}
			}

		}catch(XPathExpressionException xpee){
			FuseLog.e(TAG, "Could not parse FriendActionParser", xpee);
		}


	}

}
