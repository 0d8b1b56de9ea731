/*
 * Media listener for a native video ad that only writes playback events to the log under one tag;
 * resume, start and stop do nothing.
 */
package app.core;

import com.qq.e.ads.nativ.NativeADMediaListener;
import com.qq.e.comm.util.AdError;

public class GdtVideoAdListener implements NativeADMediaListener {
    @Override
    public void onVideoClicked() {
        Logger.log("GdtVideoListener", "onVideoClicked");
    }

    @Override
    public void onVideoCompleted() {
        Logger.log("GdtVideoListener", "onVideoCompleted");
    }

    @Override
    public void onVideoError(AdError adError) {
        // The code follows the event name with no separator, then a comma and the message; code 3
        // with message x logs onVideoError3,x.
        Logger.log("GdtVideoListener", "onVideoError" + adError.getErrorCode() + "," + adError.getErrorMsg());
    }

    @Override
    public void onVideoInit() {
        Logger.log("GdtVideoListener", "onVideoInit");
    }

    @Override
    public void onVideoLoaded(int duration) {
        // The duration argument is not logged.
        Logger.log("GdtVideoListener", "onVideoLoaded");
    }

    @Override
    public void onVideoLoading() {
        Logger.log("GdtVideoListener", "onVideoLoading");
    }

    @Override
    public void onVideoPause() {
        Logger.log("GdtVideoListener", "onVideoPause");
    }

    @Override
    public void onVideoReady() {
        Logger.log("GdtVideoListener", "onVideoReady");
    }

    @Override
    public void onVideoResume() {
    }

    @Override
    public void onVideoStart() {
    }

    @Override
    public void onVideoStop() {
    }
}
