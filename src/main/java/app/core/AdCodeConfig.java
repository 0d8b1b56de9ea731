package app.core;

import com.alvaza.chargebao.R;

public class AdCodeConfig {
    public static AdCodeConfig instance = new AdCodeConfig();

    /** The ad slot of a request that names none: the ad_default_code_id setting. */
    public String getDefaultCodeId() {
        return ServiceFactory.getApplication().getString(R.string.ad_default_code_id);
    }
}
