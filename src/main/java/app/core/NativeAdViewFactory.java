package app.core;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.qq.e.ads.nativ.NativeUnifiedADData;

/** Makes the view of a native ad. */
public final class NativeAdViewFactory {
    public static View createView(Context context, NativeUnifiedADData data, Bundle extras) {
        return ViewUtils.adPlaceholder(context);
    }
}
