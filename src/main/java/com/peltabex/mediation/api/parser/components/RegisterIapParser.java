/*
 * Reads purchase verification results from every purchase element directly under the root. Each
 * element's attributes give a verification code and two transaction ids. These are wrapped in a
 * VerificationResponse and passed to the builder once for each purchase that carries both ids.
 */
package com.peltabex.mediation.api.parser.components;

import com.peltabex.mediation.api.ResponseBuilder;
import com.peltabex.mediation.api.parser.ResponseParser;
import com.peltabex.mediation.data.VerifiedPurchase;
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

/**
 * Parser for purchase verification responses
 *
 */
public class RegisterIapParser extends ResponseParser.Component {

    private static final String TAG = "ResponseParser.Component." + RegisterIapParser.class.getSimpleName();

    private XPathExpression xPathExpression;

    public RegisterIapParser(final XPath xPath) {
        super(xPath);
    }

    @Override
    protected void compileExpressions() throws XPathExpressionException {
        this.xPathExpression = mXPath.compile("/xml/purchase");
    }

    @Override
    public void parse(final Document document, final ResponseBuilder builder) {
        try {
            final NodeList purchases = (NodeList)xPathExpression.evaluate(document, XPathConstants.NODESET);

            for (int i = 0; i < purchases.getLength(); i++) {
                // The inner try scopes a NumberFormatException to a single purchase, so a bad
                // verified value skips that purchase while the rest are still processed.
                try {

                    final Node purchase = purchases.item(i);
                    final HashMap<String, String> purchaseAttributes = getAttributes(purchase);

                    final String verifiedCode = purchaseAttributes.get("verified");
                    final int verified;
                    // A missing or empty verified attribute becomes -1 instead of failing; a
                    // non-numeric value such as "yes" throws instead and is caught per purchase.
                    if (verifiedCode == null || verifiedCode.length() == 0) {
                        verified = -1;
                    } else {
                        verified = Integer.parseInt(verifiedCode);
                    }

                    final String transactionId = purchaseAttributes.get("tx_id");
                    final String originalTransactionId = purchaseAttributes.get("o_tx_id");

                    // Both transaction ids must be non-empty; a purchase missing either is dropped
                    // without logging.
                    if (StringUtil.isNullOrEmpty(transactionId) == false
                            && StringUtil.isNullOrEmpty(originalTransactionId) == false) {
                        final VerifiedPurchase.VerificationResponse verification = new VerifiedPurchase.VerificationResponse(verified, transactionId, originalTransactionId);
                        builder.setPurchaseVerification(verification);
                    }

                } catch (NumberFormatException ignored) {}
            }

        } catch (XPathExpressionException e) {
            FuseLog.e(TAG, "Could not parse RegisterIapParser", e);
        }
    }
}
