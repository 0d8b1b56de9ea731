/*
 * Media contract: it prepares and releases media, and builds video, audio and live players, each
 * from its own Config.
 */
package app.core;

public interface MediaDepend {
    boolean prepareMedia(MediaSource mediaSource);

    VideoPlayer createVideoPlayer(VideoPlayer.Config config);

    AudioPlayer createAudioPlayer(AudioPlayer.Config config);

    void releaseMedia();

    MediaCache getMediaCache();

    LivePlayer createLivePlayer(LivePlayer.Config config);
}
