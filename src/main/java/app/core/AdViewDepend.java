/*
 * Supplies the view holder for an ad card of a given type and id.
 */
package app.core;

public interface AdViewDepend {
    AdViewHolder createAdView(String cardType, String cardId, AdViewHolder.Callback callback);
}
