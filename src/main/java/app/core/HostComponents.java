package app.core;

import com.tt.option.hostdata.HostOptionCallHandlerDepend;

/**
 * The providers behind HostDelegate. The host that loads the mini-app runtime hands in a subclass
 * that overrides the accessors of the providers it has. The required ones (used by HostDelegate
 * without a check) must be overridden; the optional ones may stay null, and HostDelegate then
 * answers with its fallback.
 */
public class HostComponents {
    public BaseHostDepend baseHostDepend() {
        return null;
    }

    public HostEnvDepend hostEnvDepend() {
        return null;
    }

    public HostInfoDepend hostInfoDepend() {
        return null;
    }

    public RouterDepend routerDepend() {
        return null;
    }

    public UiDepend uiDepend() {
        return null;
    }

    public PermissionDepend permissionDepend() {
        return null;
    }

    public ChooserDepend chooserDepend() {
        return null;
    }

    public NetworkDepend networkDepend() {
        return null;
    }

    public ShareDepend shareDepend() {
        return null;
    }

    public ShareDepend shareDialogDepend() {
        return null;
    }

    public SchemeDepend schemeDepend() {
        return null;
    }

    public LogDepend logDepend() {
        return null;
    }

    public MenuDepend menuDepend() {
        return null;
    }

    public PayDepend payDepend() {
        return null;
    }

    public HostOptionCallHandlerDepend hostOptionCallHandlerDepend() {
        return null;
    }

    public ApiHandlerDepend apiHandlerDepend() {
        return null;
    }

    public DocumentDepend documentDepend() {
        return null;
    }

    public ThemeDepend themeDepend() {
        return null;
    }

    public LocationDepend locationDepend() {
        return null;
    }

    public MediaDepend mediaDepend() {
        return null;
    }

    public RenderDepend renderDepend() {
        return null;
    }

    public LoadingDepend loadingDepend() {
        return null;
    }

    public ShortcutDepend shortcutDepend() {
        return null;
    }

    public HostRequestDepend hostRequestDepend() {
        return null;
    }

    public AdViewDepend adViewDepend() {
        return null;
    }

    public FeatureLaunchDepend featureLaunchDepend() {
        return null;
    }

    public SubscribeDepend subscribeDepend() {
        return null;
    }
}
