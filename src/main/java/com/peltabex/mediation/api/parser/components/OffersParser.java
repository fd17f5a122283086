/*
 * Builds an Offer for each ad zone listed under offers/zones. The absolute zonesXPath selects the
 * zone elements, and the relative offerXPath is then evaluated against each zone to find its offer
 * child. Zone attributes, offer attributes and the offer's script child value are merged into one
 * map for Offer.createFromValues.
 */
package com.peltabex.mediation.api.parser.components;

import com.peltabex.mediation.api.ResponseBuilder;
import com.peltabex.mediation.api.parser.ResponseParser;
import com.peltabex.mediation.data.Offer;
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
 * Parser for adding Offers to builder
 *
 */
public class OffersParser extends ResponseParser.Component {

    private static final String TAG = "ResponseParser.Component." + OffersParser.class.getSimpleName();

    private XPathExpression zonesXPath;
    private XPathExpression offerXPath;

    public OffersParser(final XPath xPath) {
        super(xPath);
    }

    @Override
    protected void compileExpressions() throws XPathExpressionException {
        this.zonesXPath = mXPath.compile("/xml/offers/zones/zone");
        // Relative path, evaluated with a zone node as context rather than the document.
        this.offerXPath = mXPath.compile("offer");
    }

    @Override
    public void parse(final Document document, final ResponseBuilder builder) {
        try {
            final NodeList nodeList = (NodeList)zonesXPath.evaluate(document, XPathConstants.NODESET);

            for (int i=0; i < nodeList.getLength(); i++) {
                final Node node = nodeList.item(i);

                if (node != null) {
                    final HashMap<String, String> offerValues = getAttributes(node);
                    // NODE returns only the first matching offer, so further offer elements in the
                    // same zone are ignored, and zones with no offer are skipped.
                    final Node offer = (Node)offerXPath.evaluate(node, XPathConstants.NODE);
                    if (offer != null) {
                        final HashMap<String, String> offerAttributes = getAttributes(offer);
                        // Merge order sets precedence: offer attributes overwrite same-named zone
                        // attributes, and the script value then overwrites both.
                        offerValues.putAll(offerAttributes);

                        final HashMap<String, String> scriptData = getChildValues(offer, "script");
                        offerValues.putAll(scriptData);

                        final Offer off = Offer.createFromValues(offerValues);
                        builder.addOffer(off);
                    }
                }
            }

        } catch (XPathExpressionException e) {
            FuseLog.e(TAG, "Could not parse OffersParser", e);
        }
    }
}
