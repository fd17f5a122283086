/*
 * Reads ad provider settings. The global timeout and autoload switch come from the first
 * ad_providers element anywhere in the document, and one AdAdapterConfig is built for each p child
 * of any ad_providers element from its attributes and named ids. The attribute expressions use
 * string(), so a missing attribute yields an empty string. The relative ids expression is
 * evaluated against each p node in turn, so it sees only that provider's own ids.
 */
package com.peltabex.mediation.api.parser.components;

import com.peltabex.mediation.api.ResponseBuilder;
import com.peltabex.mediation.api.parser.ResponseParser;
import com.peltabex.mediation.data.AdAdapterConfig;
import com.peltabex.mediation.log.FuseLog;
import com.peltabex.mediation.util.StringUtil;

import java.util.HashMap;

import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpression;
import javax.xml.xpath.XPathExpressionException;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class AdProviderParser extends ResponseParser.Component {

	private static final String TAG = "ResponseParser.Component." + AdProviderParser.class.getSimpleName();

	private XPathExpression xPathExpression;
	private XPathExpression globalTimeoutXPathExpression;
	private XPathExpression idsXPathExpression;
	private XPathExpression disableAutoloadXPathExpression;
	
	public AdProviderParser(XPath xPath){
		super(xPath);
	}

	@Override
	protected void compileExpressions() throws XPathExpressionException {
		xPathExpression = mXPath.compile("//ad_providers/p");
		idsXPathExpression = mXPath.compile("ids/id");
		globalTimeoutXPathExpression = mXPath.compile("string(//ad_providers/@global_to)");
		disableAutoloadXPathExpression = mXPath.compile("string(//ad_providers/@disable_autoload)");
	}

	@Override
	public void parse(Document doc, ResponseBuilder responseBuilder) {
		try{
			String value = (String)globalTimeoutXPathExpression.evaluate(doc, XPathConstants.STRING);
			if(value != null){
				try {
					// An absent (empty) or non-numeric global_to throws here and is ignored,
					// leaving the timeout unset; global_to="30" sets 30.
					int globalTO = Integer.parseInt(value);
					responseBuilder.setGlobalProviderTimeout(globalTO);
				}catch(NumberFormatException nfe){
				}
			}
			
			value = (String)disableAutoloadXPathExpression.evaluate(doc, XPathConstants.STRING);
			if(!StringUtil.isNullOrEmpty(value)) {
				// Any non-empty value other than "1", such as "0", passes false; an absent
				// attribute sets nothing.
				boolean disable = value.equals("1");
				responseBuilder.setDisableAutoLoad(disable);
			}
			
			NodeList nodes = (NodeList)xPathExpression.evaluate(doc, XPathConstants.NODESET);
			for(int i =0; i <nodes.getLength(); ++i){
					Node node = nodes.item(i);
					HashMap<String, String> values = getAttributes(node);
					
					NodeList idChildren = (NodeList)idsXPathExpression.evaluate(node, XPathConstants.NODESET);
					HashMap<String, String> ids = getIdMap(idChildren);
					
					responseBuilder.addAdAdapterConfigs(AdAdapterConfig.createFromValues(values, ids));
			}

		}catch(XPathExpressionException xpee){
			FuseLog.e(TAG, "Could not parse AdProviderParser", xpee);
		}
	}
	
	/**
	 * Maps each id node's name attribute to its trimmed text. Nodes without a name or without text
	 * are dropped, and a repeated name keeps the last value.
	 */
	private HashMap<String, String>  getIdMap(NodeList idNodes) {
		HashMap<String, String> ids = new HashMap<String, String>();
		for(int j = 0; j < idNodes.getLength(); ++j) {
			Node n = idNodes.item(j);
			NamedNodeMap attrs = n.getAttributes();
			if(attrs != null) {
				Node nameAttr = attrs.getNamedItem("name");
				if(nameAttr != null) {
					String name = nameAttr.getTextContent();
					if(!StringUtil.isNullOrEmpty(name)) {
						String value = n.getTextContent();
						if(!StringUtil.isNullOrEmpty(value)) {
							ids.put(name, value.trim());
						}
					}
				}
			}
		}
		
		return ids;
	}

}
