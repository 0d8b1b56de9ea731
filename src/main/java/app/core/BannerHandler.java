/*
 * Starts a background banner task for the given banner, stores the launch options found in params,
 * and returns a result right away that holds only the banner id.
 */
package app.core;

import androidx.annotation.NonNull;

import org.json.JSONObject;

public class BannerHandler {
  public static String requestBanner(RequestContext requestContext, @NonNull BannerInfo bannerInfo, JSONObject params) {
    int id = bannerInfo.getId();
    TaskExecutor.execute(new BannerTask(requestContext, bannerInfo, id, params));

    // params must be non-null; a missing appLaunchOptions key passes null through optJSONArray.
    LaunchOptionsHolder.getInstance().setLaunchOptions(params.optJSONArray("appLaunchOptions"));

    JsonWrapper jsonObj = new JsonWrapper();
    jsonObj.put("bannerId", id);
    return requestContext.buildResult(jsonObj.build());
  }
}
