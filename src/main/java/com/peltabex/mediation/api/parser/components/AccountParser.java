/*
 * Turns each account_registered element directly under the xml root into an Account on the
 * ResponseBuilder, using its account, fuse_id, type and error attributes. One XPath expression,
 * compiled during construction, selects the elements. Each element is handled on its own, so a bad
 * one is skipped without affecting the rest.
 */
package com.peltabex.mediation.api.parser.components;

import com.peltabex.mediation.FuseError;
import com.peltabex.mediation.api.ResponseBuilder;
import com.peltabex.mediation.api.parser.ResponseParser;
import com.peltabex.mediation.log.FuseLog;
import com.peltabex.mediation.login.Account;
import com.peltabex.mediation.login.AccountType;
import com.peltabex.mediation.util.StringUtil;

import java.util.HashMap;

import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpression;
import javax.xml.xpath.XPathExpressionException;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class AccountParser extends ResponseParser.Component {

	private static final String TAG = "ResponseParser.Component." + AccountParser.class.getSimpleName();


	/**
	 * Assigned by compileExpressions while the superclass constructor runs; giving this field an
	 * initializer would overwrite that value once super() returns.
	 */
	private XPathExpression xPathExpression;


	public AccountParser(XPath xPath) {
		super(xPath);
	}

	@Override
	protected void compileExpressions() throws XPathExpressionException {
		xPathExpression = mXPath.compile("/xml/account_registered");
	}

	@Override
	public void parse(Document doc, ResponseBuilder responseBuilder) {
		try{
			NodeList nodes = (NodeList) xPathExpression.evaluate(doc, XPathConstants.NODESET);

			for(int i =0; i <nodes.getLength(); ++i){
				try {
					Node node = nodes.item(i);
					HashMap<String, String> values = getAttributes(node);

					String accountID = values.get("account");
					String fuseID = values.get("fuse_id");
					// Integer.parseInt throws NumberFormatException for a missing (null) or
					// non-numeric attribute, so type="x" drops this element through the catch
					// below even when both IDs are present.
					int type = Integer.parseInt(values.get("type"));
					int error = Integer.parseInt(values.get("error"));

					// Accounts with an empty account or fuse_id are skipped without logging.
					if(!StringUtil.isNullOrEmpty(accountID) && !StringUtil.isNullOrEmpty(fuseID)) {
						responseBuilder.addAccount(new Account(accountID, fuseID, AccountType.fromValue(type), FuseError.fromValue(error)));
					}
				} catch (NumberFormatException nfe) {
					//just ignore it and continue
				}
			}


		}catch(XPathExpressionException xpee){
			FuseLog.e(TAG, "Could not parse AccountParser", xpee);
		}
	}

}
