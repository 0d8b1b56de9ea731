/*
 * Persists subscribe-message settings for one app ID in SharedPreferences: a main switch,
 * per-template switches and titles, a set of templates not to ask about again, serialized
 * templates, a total limit, auth configs and a user string. Every accessor goes through
 * getPreferences(), which resolves the app ID on first use and opens a preferences file named
 * after it. No settings are kept in this object itself. Writes use apply(), so later reads see
 * them at once while the disk write happens in the background.
 */
package app.core;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.tt.miniapphost.AppbrandContext;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public class SubscribeMessageStore {
    public String appId;

    public void updateSubscriptionTime() {
        getPreferences().edit().putLong("subscription_last_update_time", System.currentTimeMillis()).apply();
    }

    public long getSubscriptionLastUpdateTime() {
        return getPreferences().getLong("subscription_last_update_time", 0L);
    }

    public boolean isMainSwitchOn() {
        // An absent main switch reads as on; hasMainSwitch() tells that default apart from a
        // stored value.
        return getPreferences().getBoolean("switch_main", true);
    }

    public boolean hasMainSwitch() {
        return getPreferences().contains("switch_main");
    }

    public boolean isTemplateSwitchOn(String templateId) {
        // A template with no stored switch also reads as on.
        return getPreferences().getBoolean("switch_" + templateId, true);
    }

    public void saveTemplateSwitch(String templateId, boolean value) {
        getPreferences().edit().putBoolean("switch_" + templateId, value).apply();
    }

    public void saveTemplateTitle(String templateId, String title) {
        getPreferences().edit().putString("title_" + templateId, title).apply();
    }

    public String getTemplateTitle(String templateId) {
        return getPreferences().getString("title_" + templateId, "");
    }

    public void saveTemplateSetting(String templateId, boolean value, String title) {
        SharedPreferences sharedPref = getPreferences();
        // Stores the main switch as on only if it was never set, so an earlier explicit off is
        // kept.
        if (!getPreferences().contains("switch_main")) {
            sharedPref.edit().putBoolean("switch_main", true).apply();
        }

        sharedPref.edit().putBoolean("switch_" + templateId, value).apply();
        // An empty or null title leaves any earlier title in place.
        if (!TextUtils.isEmpty(title)) {
            sharedPref.edit().putString("title_" + templateId, title).apply();
        }
        // Each saved setting also marks the template as not to be asked again; clearAll() later
        // uses this set to find the switch keys it removes.
        addNoAskTemplates(Collections.singleton(templateId));

    }

    public void setMainSwitch(boolean value) {
        getPreferences().edit().putBoolean("switch_main", value).apply();
    }

    public void addNoAskTemplates(Set<String> templates) {
        SharedPreferences sharedPref = getPreferences();
        // The stored set is copied before adding, because the set returned by getStringSet must
        // not be modified in place.
        Set<String> newTemplates = sharedPref.getStringSet("no_ask_templates", null);
        if (newTemplates != null) {
            newTemplates = new LinkedHashSet<>(newTemplates);
            newTemplates.addAll(templates);
        } else {
            newTemplates = templates;
        }
        sharedPref.edit().putStringSet("no_ask_templates", newTemplates).apply();
    }

    public Set<String> getNoAskTemplates() {
        return getPreferences().getStringSet("no_ask_templates", new LinkedHashSet<String>());
    }

    public void clearAll() {
        SharedPreferences sharedPref = getPreferences();
        Set<String> templates = getNoAskTemplates();
        // Only the switches of templates in the no-ask set are removed; titles, stored templates,
        // the total limit, auth configs and the user are kept.
        for (String templateId : templates) {
            sharedPref.edit().remove("switch_" + templateId).apply();
        }

        sharedPref.edit().remove("no_ask_templates").apply();
        sharedPref.edit().remove("switch_main").apply();
    }

    public final String templateKey(String templateId) {
        return "template_" + templateId;
    }

    public SubscribeTemplate loadTemplate(String templateId) {
        String json = getPreferences().getString(templateKey(templateId), "");
        // Returns null when nothing is stored for this ID.
        if (TextUtils.isEmpty(json))
            return null;
        return new SubscribeTemplate(templateId, new JsonWrapper(json).toJsonObject());
    }

    public void saveTemplate(SubscribeTemplate tmplt) {
        if (tmplt == null)
            return;

        getPreferences().edit().putString(templateKey(tmplt.getTemplateId()), tmplt.toString()).apply();
    }

    public TotalLimit getTotalLimit() {
        // The total limit is stored as template_total_limit; a stored "{}" also counts as no limit
        // and yields null.
        String json = getPreferences().getString(templateKey("total_limit"), "");
        if (TextUtils.isEmpty(json) || TextUtils.equals("{}", json)) {
            return null;
        }
        return new TotalLimit(new JsonWrapper(json).toJsonObject());
    }

    public void saveTotalLimit(TotalLimit limit) {
        if (limit == null)
            return;

        getPreferences().edit().putString(templateKey("total_limit"), limit.toString()).apply();
    }

    public AuthConfig loadAuthConfig(int sdkVersion, int authVersion) {
        // sdkVersion 2 selects the game-update key whatever authVersion is; otherwise authVersion
        // 2 selects the persistent key and any other value the once key. For example, (1, 2) reads
        // auth_config_persistent and (2, 1) reads auth_config_game_update.
        String key = sdkVersion == 2 ? "auth_config_game_update" :
                authVersion == 2 ? "auth_config_persistent" : "auth_config_once";
        String json = getPreferences().getString(key, "");
        JsonWrapper jsonWrapper = new JsonWrapper(json);
        // Unlike the template loaders, a missing entry still yields an AuthConfig rather than
        // null.
        return new AuthConfig(jsonWrapper.toJsonObject());
    }

    public void saveAuthConfig(int sdkVersion, int authVersion, AuthConfig config) {
        // Uses the same key choice as loadAuthConfig, so a saved config is read back with the same
        // version pair.
        String key = sdkVersion == 2 ? "auth_config_game_update" :
                authVersion == 2 ? "auth_config_persistent" : "auth_config_once";
        getPreferences().edit().putString(key, config.toJson().toString()).apply();
    }

    public void setUser(String user) {
        getPreferences().edit().putString("user", user).apply();
    }

    public String getUser() {
        return getPreferences().getString("user", "");
    }

    public final SharedPreferences getPreferences() {
        // The app ID is fetched once and kept in the field; setting appId beforehand selects
        // another app's file instead.
        if (TextUtils.isEmpty(appId)) {
            appId = AppManager.getInstance().getAppInfo().appId;
        }
        // Each app ID gets its own preferences file, so the settings of different apps do not mix.
        return CacheDirs.getSharedPreferences(AppbrandContext.getInst().getApplicationContext(), "Subscribe_Message_" + appId);
    }
}
