/*
 * A started service that reads a download URL from its intent and hands it to the
 * DownloadProgressEvent service. It stops itself for this start once reported progress reaches 1.
 * onBind returns null, so clients can't bind to it.
 */
package cm.logic.update;

import app.core.DownloadProgressEvent;
import app.core.EventBus;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

/** Downloads an optional update (the "downloadUrl" extra) in the background, and stops when done. */
public class UpdateDownLoadService extends Service {
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent is treated like a missing extra: url is null and the service stops.
        String url = intent == null ? null : intent.getStringExtra("downloadUrl");
        if (TextUtils.isEmpty(url)) {
            // stopSelf(startId) stops the service only if this is its latest start, so a newer
            // download keeps it running.
            stopSelf(startId);
        } else {
            EventBus.getInstance().getService(DownloadProgressEvent.class).download(url, p -> {
                // Progress is a fraction, so 1f means finished; lower values leave the service
                // running.
                if (p >= 1f) {
                    stopSelf(startId);
                }
            });
        }
        // START_NOT_STICKY: if the process is killed, the system does not recreate the service to
        // resume the download.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
