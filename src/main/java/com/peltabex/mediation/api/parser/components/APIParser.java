/*
 * Copies the welcome message and latest version text from the bootstrap api section of the
 * response into the ResponseBuilder. Both XPath expressions are compiled once, while the base
 * Component constructor runs, and are reused for every document.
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
 * Parses and adds top level API variables to the response builder.
 */
public class APIParser extends ResponseParser.Component {

	private static final String TAG = "ResponseParser.Component." + APIParser.class.getSimpleName();

	private XPathExpression welcomeMessageExpression;
	private XPathExpression latestVersionExpression;

	public APIParser(XPath xPath){
		super(xPath);
	}

	@Override
	protected void compileExpressions() throws XPathExpressionException {
		// text() evaluated as STRING yields the text of the first matching text node, or an empty
		// string when the element is absent.
		welcomeMessageExpression = mXPath.compile("/xml/bootstrap/api/welcome/text()");
		latestVersionExpression = mXPath.compile("/xml/bootstrap/api/latest/text()");
	}

	@Override
	public void parse(Document doc, ResponseBuilder responseBuilder) {
		// Each value is set only when non-empty, so a missing element leaves whatever the builder
		// already holds.
		try{
			String value = (String) welcomeMessageExpression.evaluate(doc, XPathConstants.STRING);
			if(value != null && value.length() > 0 ){
				responseBuilder.setWelcomeMessage(value);
			}

			value = (String) latestVersionExpression.evaluate(doc, XPathConstants.STRING);
			if(value != null && value.length() > 0 ){
				responseBuilder.setLatestVersion(value);
			}
		}catch(XPathExpressionException xpee){
			FuseLog.e(TAG, "Could not parse API", xpee);
		}
	}
}
