/*
 * Builds one AdAdapterParameters for each ad element under xml/ads and adds it to the
 * ResponseBuilder. Each ad's attributes seed a value map. Its beacons children fill a type-to-URL
 * map, the script inside endcard fills an endcard map, and every other element child adds its
 * trimmed text under its own name. An exception while handling one ad skips only that ad and is
 * counted, and a single error is logged after all ads are done.
 */
package com.peltabex.mediation.api.parser.components;

import android.util.Base64;

import com.peltabex.mediation.api.ResponseBuilder;
import com.peltabex.mediation.api.parser.ResponseParser;
import com.peltabex.mediation.data.AdAdapterParameters;
import com.peltabex.mediation.log.FuseLog;

import java.util.HashMap;

import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpression;
import javax.xml.xpath.XPathExpressionException;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class AdAdapterParametersParser extends ResponseParser.Component {

	private static final String TAG = "ResponseParser.Component." + AdAdapterParametersParser.class.getSimpleName();

	private XPathExpression xPathExpression;

	public AdAdapterParametersParser(XPath xPath){
		super(xPath);
	}

	@Override
	protected void compileExpressions() throws XPathExpressionException {
		xPathExpression = mXPath.compile("/xml/ads/ad");
	}

	@Override
	public void parse(Document doc, ResponseBuilder responseBuilder) {
		try{
			NodeList nodes = (NodeList)xPathExpression.evaluate(doc, XPathConstants.NODESET);
			int failedCount = 0;
			for(int i =0; i <nodes.getLength(); ++i){
				try {
					Node node = nodes.item(i);
					HashMap<String, String> values = getAttributes(node);
					// Keyed by each beacon's type attribute, so two beacons with the same type
					// keep the later URL.
					HashMap<String, String> beacons = new HashMap<String, String>();
					HashMap<String, String> endcard = new HashMap<String, String>();
					NodeList children = node.getChildNodes();
					for(int j =0; j < children.getLength(); ++j){
						Node child = children.item(j);
						String nodeName = child.getNodeName();
						if(nodeName.equals("beacons")){
							NodeList beaconChildren = child.getChildNodes();
							for(int b =0; b < beaconChildren.getLength(); ++b){
								Node beacon = beaconChildren.item(b);
								if(beacon.getNodeType() == Node.ELEMENT_NODE){
									String type = getAttributes(beacon).get("type");
									String url = beacon.getTextContent().trim();
									beacons.put(type, url);
								}
							}
						} else if(nodeName.equals("endcard")){
							NodeList endCardChildren = child.getChildNodes();
							for(int b =0; b < endCardChildren.getLength(); ++b){
								Node endCardChild = endCardChildren.item(b);
								// Only script children count; with several, the last one wins
								// because each is stored under the same key.
								if(endCardChild.getNodeName().equals("script")){
									// Here the text is trimmed before Base64 decoding, whereas the
									// plain script branch below trims after decoding.
									String textContent = endCardChild.getTextContent().trim();
									boolean isEncoded = false;
									String encodedAttr = getAttributes(endCardChild).get("encoded");
									if(encodedAttr != null) {
										isEncoded = encodedAttr.equals("1");
									}
									
									if(isEncoded) {
										textContent = new String(Base64.decode(textContent, Base64.DEFAULT));
									}
									
									endcard.put("script", textContent);
								}
							}	
						}else{
							// Just grab the text content of element children.
							if(child.getNodeType() == Node.ELEMENT_NODE){
								String textContent = child.getTextContent();
								// A script element directly under the ad is Base64-decoded only
								// when its encoded attribute is exactly "1".
								boolean isScript = nodeName.equals("script");
								
								if(isScript) {
									boolean isEncoded = false;
									String encodedAttr = getAttributes(child).get("encoded");
									if(encodedAttr != null) {
										isEncoded = encodedAttr.equals("1");
									}
									
									if(isEncoded) {
										textContent = new String(Base64.decode(textContent, Base64.DEFAULT));
									}
								}	
								
								// Child text replaces an attribute of the same name, because
								// values started as the ad's attribute map.
								values.put(nodeName, textContent.trim());
							}
						}
					}
					responseBuilder.addAdAdapterParameters(AdAdapterParameters.createFromValues(values, beacons, endcard));
				}
				catch(Exception ex) {
					// Catches Base64 decode errors and anything createFromValues throws. The
					// failing ad is skipped and parsing moves on to the next one.
					++failedCount;
				}
			}

			if(failedCount > 0) {
				FuseLog.e(TAG, "Failed to parse " + failedCount + "<ad> elements");
			}
			
		}catch(XPathExpressionException xpee){
			FuseLog.e(TAG, "Could not parse AdAdapterParametersParser", xpee);
		}
	}

}
