package com.peltabex.mediation.api.parser;

import android.util.Base64;

import com.peltabex.mediation.api.Response;
import com.peltabex.mediation.api.ResponseBuilder;
import com.peltabex.mediation.log.FuseLog;
import com.peltabex.mediation.util.Provider;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathExpressionException;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * ResponseParser handles parsing API responses.  This is done by first parsing the xml
 * response into a Document.  Each component is then called to parse relevant xml data out of the document and add it to the
 * passed in ResponseBuilder.
 *
 * In order to add specialized parsing to the ResponseParser, one should extend ResponseParser.Component and register it
 * with the parser.
 */
public class ResponseParser {

	/**
	 * Shared with the nested Component class, whose constructor logs under this tag.
	 */
	private static final String TAG = ResponseParser.class.getSimpleName();


	private final DocumentBuilder documentBuilder;
	private final Provider<ResponseBuilder> responseBuilderProvider;
	private Set<ResponseParser.Component> parserComponents;

	/**
	 * The provider is asked for a fresh ResponseBuilder on every parseResponse call, so builders
	 * are never shared between responses.
	 */
	public ResponseParser(DocumentBuilder documentBuilder, Provider<ResponseBuilder> responseBuilderProvider){
		this.documentBuilder = documentBuilder;
		this.responseBuilderProvider = responseBuilderProvider;
		// A HashSet means components run in no defined order, so one component must not rely on
		// data another has already added to the builder. Adding the same instance twice registers
		// it once, because Component keeps identity equality.
		parserComponents = new HashSet<ResponseParser.Component>();
	}

	/**
	 * Adds a parser component to the ResponseParser.  This means that when the response is parsed
	 * this component.parse(doc, responseBuilder) method will be called.
	 * @param component the component to add.
	 */
	void addComponent(Component component){
		parserComponents.add(component);
	}

	/**
	 * Parses an xml response document with all registered components.
	 * @param responseData the raw xml response
	 * @return the response built from the parsed data
	 */
	public Response parseResponse(String responseData) throws ResponseParsingException{

		// Wall-clock timing used only for the verbose and debug log lines.
		long start = new Date().getTime();
		FuseLog.v(TAG, "Parsing response");

		ResponseBuilder responseBuilder = responseBuilderProvider.get();

		Document doc;
		try {
			doc = createDocument(responseData);
		} catch (SAXException | IOException e) {
			// Only a failure to build the DOM aborts the call. The raw response is kept on the
			// exception so the caller can log what failed to parse.
			throw new ResponseParsingException(responseData, e);
		}

		// Each component is isolated: a runtime exception from one, such as a
		// NumberFormatException or NullPointerException, is logged and the rest still run. The
		// response is built from whatever data was added.
		for(Component component : parserComponents){
			long componentStart = new Date().getTime();
			try{
				component.parse(doc, responseBuilder);
			}catch(Exception ex){
				FuseLog.e(TAG, "Parser Component failed due to error: " + component.getClass().getSimpleName(), ex);
			}
			long componentDuration = new Date().getTime() - componentStart;
			FuseLog.v(TAG, " - " + component.getClass().getSimpleName() + " | " + componentDuration + "ms");
		}

		long duration = new Date().getTime() - start;
		FuseLog.d(TAG, "Parsed response in " + duration + "ms");
		return responseBuilder.createResponse();
	}

	Document createDocument(String responseData) throws SAXException, IOException {
		// The string is turned back into UTF-8 bytes because DocumentBuilder reads a byte stream.
		// getBytes can only throw for an unsupported charset, which UTF-8 never is.
		return documentBuilder.parse(new ByteArrayInputStream(responseData.getBytes("UTF-8")));
	}

	/**
	 * Adds all of the Components to the ResponseParser so they can be called when an API call happens.
	 * @param responseParserComponents the components to add
	 */
	public void addComponents(Component[] responseParserComponents){
		for(Component component : responseParserComponents){
			addComponent(component);
		}
	}


	/**
	 * Base class for one piece of response parsing. A subclass compiles its XPath expressions
	 * once, at construction, and reuses them on every parse call.
	 */
	public static abstract class Component {
		protected final XPath mXPath;

		private final boolean mIsValid;

		public Component(XPath xPath) {
			// mXPath must be assigned before compileExpressions runs, because subclasses compile
			// against it.
			mXPath = xPath;
			boolean isValid = true;
			// This calls the subclass override before the subclass's own field initializers run.
			// Fields set here must have no initializer, or the initializer would reset them to
			// null after super() returns.
			try {
				compileExpressions();
			} catch (XPathExpressionException e) {
				FuseLog.e(TAG, "Could not create parser component", e);
				isValid = false;
			}

			mIsValid = isValid;
		}

		/**
		 * The node must be an element: getAttributes returns null for other node types, and the
		 * loop would then throw.
		 */
		public HashMap<String, String> getAttributes(Node node) {
			NamedNodeMap attributes = node.getAttributes();
			HashMap<String, String> hash = new HashMap<String, String>();
			for(int i = 0; i < attributes.getLength(); i++){
				Node attributeNode = attributes.item(i);
				hash.put(attributeNode.getNodeName(), attributeNode.getTextContent());
			}
			return hash;
		}
		
		/**
		 * Only element and CDATA children are collected, so whitespace text between elements is
		 * skipped. When several children share a name, the last one wins.
		 */
		public HashMap<String, String> getChildValues(Node node){
			HashMap<String, String> hash = new HashMap<String, String>();
			if(node.hasChildNodes()){
				NodeList children = node.getChildNodes();
				for(int i =0; i < children.getLength(); i++){
					Node child = children.item(i);
					if(child.getNodeType() == Node.ELEMENT_NODE || child.getNodeType() == Node.CDATA_SECTION_NODE){
						hash.put(child.getNodeName(), child.getTextContent());
					}
				}
			}	
			return hash;
		}

		/**
		 * Works like getChildValues(Node), but a child whose name is in elementToDecode and that
		 * carries encoded="1" has its text Base64-decoded. The bytes become a String in the
		 * platform default charset. Malformed Base64 throws out of this method.
		 */
		public HashMap<String, String> getChildValues(Node node, String... elementToDecode){
			HashMap<String, String> hash = new HashMap<String, String>();
			if(node.hasChildNodes()){
				NodeList children = node.getChildNodes();
				for(int i =0; i < children.getLength(); i++){
					Node child = children.item(i);
					if(child.getNodeType() == Node.ELEMENT_NODE || child.getNodeType() == Node.CDATA_SECTION_NODE){
						String nodeValue = child.getTextContent();
						String nodeName = child.getNodeName();
						
						boolean decodableElement = false;
						for(String s : elementToDecode) {
							if(nodeName.equals(s)) {
								decodableElement = true;
								break;
							}
						}
						
						if(decodableElement) {
							boolean isEncoded = false;
							String encodedAttr = getAttributes(child).get("encoded");
							if(encodedAttr != null) {
								isEncoded = encodedAttr.equals("1");
							}
						
							if(isEncoded) {
								// The text is decoded untrimmed.
								nodeValue = new String(Base64.decode(nodeValue, Base64.DEFAULT));
							}
						}
		
						hash.put(nodeName, nodeValue);	
					}
				}
			}	
			return hash;
		}
		
		/**
		 * Main method of the component of operation.  This should parse the Document and add the data to the 
		 * responseBuilder
		 * @param document The Document that contains the xml DOM from the response
		 * @param builder The response builder object.
		 */
		public abstract void parse(Document document, ResponseBuilder builder);

		/**
		 * Compile all your expressions here, it will be called when the Component is constructed.
		 * @throws XPathExpressionException
		 */
		protected abstract void compileExpressions() throws XPathExpressionException;
	}


	public static class UnexpectedEndOfDocumentException extends Exception {
		UnexpectedEndOfDocumentException(){
			super("Unexpectedly reached end of document");
		}
	}
	
	public static class ResponseParsingException extends Exception {

		public final String data;
		public ResponseParsingException(String data, Throwable t) {
			super("Could not parse XML Response", t);
			this.data = data;
		}
		
	}

}
