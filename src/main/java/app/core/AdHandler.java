/*
 * Resolves the ad slot code id for an ad request and hands it to the subclass through onResult,
 * and sends JSON results or errors back to the page named by getPageId. handleAd uses the codeId
 * in pangolinExtra when it is present. Otherwise it looks one up over HTTP by activity_id, and it
 * falls back to the default from AdCodeConfig when a field is missing or a step fails. The
 * synchronous paths call onResult on the calling thread, while the HTTP path goes through
 * postResult, which runs onResult on the activity's UI thread.
 */
package app.core;

import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.tt.miniapphost.AppBrandLogger;

import java.io.IOException;
import java.net.HttpURLConnection;

import okhttp3.Response;

import org.json.JSONObject;

public abstract class AdHandler {

    /**
     * Queried on each getActivity call, so the activity can change or be null between requests;
     * postResult drops results while it is null.
     */
    public final AdModule.ActivityProvider callback;

    public AdHandler(AdModule module, AdModule.ActivityProvider callback) {
        this.callback = callback;
    }

    public FragmentActivity getActivity() {
        return callback.getActivity();
    }

    public void handleAd(AdRequest param, int advertisementType) {
        try {
            JSONObject pangolinExtra = param.pangolinExtra;
            if (pangolinExtra != null) {
                // optString gives an empty string for a missing key, so an absent codeId and an
                // empty one both take the lookup path.
                String codeId = pangolinExtra.optString("codeId");
                if (TextUtils.isEmpty(codeId)) {
                    AppBrandLogger.e("tma_empower_ad", "codeId == null");
                    // optInt yields 0 for a missing or non-numeric value, so 0 is treated as
                    // having no activity to look up.
                    int activityId = pangolinExtra.optInt("activity_id");
                    if (activityId != 0) {
                        AppBrandLogger.e("tma_empower_ad", "activity_id=" + activityId);
                        String url = AdApiConfig.getHost() + "/api/v1/activity/rit/?activity_id=" + activityId;
                        // These callbacks arrive asynchronously, so each outcome below goes
                        // through resolve to reach onResult on the UI thread.
                        AdHttpClient.instance.get(url, new HttpCallback() {
                            @Override
                            public void onFailure(IOException e) {
                                e.printStackTrace();
                                AppBrandLogger.e("tma_empower_ad", "http onFailure");
                                resolve(AdHandler.this, param, advertisementType, AdCodeConfig.instance.getDefaultCodeId());
                            }

                            @Override
                            public void onResponse(Response response) {
                                try {
                                    int code = response.code();
                                    // The body is read before the status check so that it can be
                                    // logged when the status is not 200.
                                    String body = response.body().string();
                                    if (code == HttpURLConnection.HTTP_OK) {
                                        JSONObject res = new JSONObject(body);
                                        int code1 = res.optInt("code");
                                        // Within a 200 response, only a JSON code of 0 counts as
                                        // success; for example, code=1 is logged and the default
                                        // code id is used.
                                        if (code1 == 0) {
                                            JSONObject data = res.optJSONObject("data");
                                            // If data is absent, this call throws, and the catch
                                            // below falls back to the default code id.
                                            String rit = data.optString("rit");
                                            if (TextUtils.isEmpty(rit)) {
                                                resolve(AdHandler.this, param, advertisementType, AdCodeConfig.instance.getDefaultCodeId());
                                            } else {
                                                resolve(AdHandler.this, param, advertisementType, rit);
                                            }
                                        } else {
                                            AppBrandLogger.e("tma_empower_ad", "code1=" + code1);
                                            resolve(AdHandler.this, param, advertisementType, AdCodeConfig.instance.getDefaultCodeId());
                                        }
                                    } else {
                                        AppBrandLogger.e("tma_empower_ad", body);
                                        resolve(AdHandler.this, param, advertisementType, AdCodeConfig.instance.getDefaultCodeId());
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    AppBrandLogger.e("tma_empower_ad", "exception:" + e.getMessage());
                                    resolve(AdHandler.this, param, advertisementType, AdCodeConfig.instance.getDefaultCodeId());
                                }
                            }
                        });
                    } else {
                        AppBrandLogger.e("tma_empower_ad", "activity_id=0");
                        // No lookup is possible here, so the default is delivered directly on the
                        // caller's thread rather than posted.
                        onResult(param, advertisementType, AdCodeConfig.instance.getDefaultCodeId());
                    }
                } else {
                    onResult(param, advertisementType, codeId);
                }
            } else {
                AppBrandLogger.e("tma_empower_ad", "pangolinExtra == null");
                onResult(param, advertisementType, AdCodeConfig.instance.getDefaultCodeId());
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppBrandLogger.e("tma_empower_ad", "exception:" + e.getMessage());
            onResult(param, advertisementType, AdCodeConfig.instance.getDefaultCodeId());
        }
    }

    /**
     * Identifies the page that sendJsonString delivers its JSON callbacks to.
     */
    public abstract String getPageId();

    /**
     * 处理得到的广告位 codeId
     *
     * @param param  请求参数
     * @param adType 广告类型
     * @param codeId 广告位 codeId
     */
    public abstract void onResult(AdRequest param, int adType, String codeId);

    public final void sendJsonString(final String json) {
        JsCallbackHelper.invokeCallback(getPageId(), json);
    }

    public void sendError(final String apiName, final int errno, final String appendMsg) {
        sendJson(JsCallbackHelper.buildErrorResult(apiName, errno, appendMsg));
    }

    public void sendJson(JSONObject jsObject) {
        sendJsonString(jsObject.toString());
    }

    /**
     * 检查参数，不满足时回调错误
     *
     * @param aAdCmd   广告命令
     * @param aJsParam 输入的参数
     * @return true: 说明条件不满足已经回调错误
     */
    public boolean checkAndReport(String aAdCmd, AdParam aJsParam) {
        // Returns true when the check failed and an error carrying the checker's code and message
        // has already been sent to the page, so callers should stop on true.
        CheckResult fail = AdParamChecker.check(aAdCmd, aJsParam);
        if (!fail.passed) {
            sendError(aAdCmd, fail.errorCode, fail.errorMessage);
            return true;
        }
        return false;
    }

    /**
     * Static entry used by the anonymous HTTP callback to post a result through the given
     * handler's UI thread.
     */
    public static void resolve(AdHandler adHandler, AdRequest param, int advertisementType, String result) {
        adHandler.postResult(param, advertisementType, result);
    }

    public final void postResult(AdRequest param, int adType, String codeId) {
        if (getActivity() == null) {
            AppBrandLogger.e("tma_empower_ad", "getActivity()==null");
            // With no activity, the result is discarded and onResult is never called for this
            // request.
            return;
        }

        // onResult runs later on the UI thread, after postResult has returned.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                onResult(param, adType, codeId);
            }
        });
    }

}
