/*
 * When run, asks MediationFactory's AdManager service for a banner view ad on the page's ad unit.
 * Of its fields, run reads only params.
 */
package app.core;

import org.json.JSONObject;

/** Loads the banner ad (params.adUnitId) that a mini-app page asked for. */
public class BannerTask implements Runnable {
    public final RequestContext requestContext;
    public final BannerInfo bannerInfo;
    public final int id;
    public final JSONObject params;

    public BannerTask(RequestContext requestContext, BannerInfo bannerInfo, int id, JSONObject params) {
        this.requestContext = requestContext;
        this.bannerInfo = bannerInfo;
        this.id = id;
        this.params = params;
    }

    @Override
    public void run() {
        // A missing adUnitId does not throw here, because optString falls back to a default
        // instead of failing.
        MediationFactory.getInstance().getService(AdManager.class).requestViewAd(params.optString("adUnitId"), "banner", 0, 0);
    }
}
