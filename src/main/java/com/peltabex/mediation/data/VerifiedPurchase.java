/*
 * Wraps the answer for one purchase in a nested holder whose final fields are fixed by its
 * constructor: an int verified code and the current and original transaction ids.
 */
package com.peltabex.mediation.data;

public class VerifiedPurchase {
    /**
     * The server's verdict on one purchase.
     */
    public static class VerificationResponse {
        public final int verified;
        public final String transactionId;
        public final String originalTransactionId;

        public VerificationResponse(int verified, String transactionId, String originalTransactionId) {
            this.verified = verified;
            this.transactionId = transactionId;
            this.originalTransactionId = originalTransactionId;
        }
    }
}
