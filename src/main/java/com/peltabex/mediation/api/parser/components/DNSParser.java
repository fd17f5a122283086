/*
 * Collects host-to-address pairs from the d elements under xml/dns and passes each pair to the
 * ResponseBuilder. An entry is added only when both its name and value attributes are non-empty;
 * the others are skipped without logging.
 */
package com.peltabex.mediation.api.parser.components;

import com.peltabex.mediation.api.ResponseBuilder;
import com.peltabex.mediation.api.parser.ResponseParser;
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

public class DNSParser extends ResponseParser.Component {

	private static final String TAG = "ResponseParser.Component." + DNSParser.class.getSimpleName();

	private XPathExpression xPathExpression;

	public DNSParser(XPath xPath){
		super(xPath);
	}

	@Override
	protected void compileExpressions() throws XPathExpressionException {
		xPathExpression = mXPath.compile("/xml/dns/d");
	}

	@Override
	public void parse(Document doc, ResponseBuilder responseBuilder) {
		try{
			NodeList nodes = (NodeList)xPathExpression.evaluate(doc, XPathConstants.NODESET);

			for(int i =0; i <nodes.getLength(); ++i){
				Node node = nodes.item(i);
				HashMap<String, String> attrs = getAttributes(node);
				String host = attrs.get("name");
				String ip = attrs.get("value");
				// For example, a d element that has a name attribute but no value attribute adds
				// nothing.
				if(!StringUtil.isNullOrEmpty(host) && !StringUtil.isNullOrEmpty(ip)){
					responseBuilder.addDNSEntry(host, ip);
				}
			}

		}catch(XPathExpressionException xpee){
			FuseLog.e(TAG, "Could not parse DNSParser", xpee);
		}
	}
}
