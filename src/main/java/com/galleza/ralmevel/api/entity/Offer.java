/*
 * Offers marked by a type string, and a list of them that finds the free or the subscription kind.
 */
package com.galleza.ralmevel.api.entity;

import java.util.ArrayList;

public class Offer {
    public static final String TYPE_FREE = "free";
    public static final String TYPE_SUBSCRIPTION = "subscription";

    public static class OfferList extends ArrayList<Offer> {
        /**
         * True if any offer's type is "free"; the constant is compared first, so an offer with a
         * null type matches neither kind.
         */
        public boolean hasFree() {
            for (Offer offer : this) {
                if (TYPE_FREE.equals(offer.type)) return true;
            }
            return false;
        }

        /**
         * The first subscription offer, or null.
         */
        public Offer getSubscription() {
            for (Offer offer : this) {
                if (TYPE_SUBSCRIPTION.equals(offer.type)) return offer;
            }
            return null;
        }
    }

    public String type;
}
