/*
 * Shows an app-update prompt built from an UpdateInfo and starts the download when the user
 * accepts. The constructor calls setup, which inflates the layout, binds the views, reports a
 * "show" statistic and sizes the window. An update type of 1 makes the update forced: the cancel
 * button and divider are hidden, and neither back nor an outside touch can cancel the dialog.
 * onClick reports "close" or "click". It then either starts an in-place download whose progress
 * goes through handler to an UpdateDownloader, or dismisses the dialog and passes the URL to
 * UpdateDownLoadService.
 */
package cm.logic.update;

import app.core.DensityUtils;
import app.core.ClickTracker;
import app.core.DownloadProgressEvent;
import app.core.EventBus;
import app.core.UpdateDownloader;
import app.core.UpdateStatsReporter;
import app.core.UpdateInfo;
import app.core.DeviceInfo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import cm.lib.view.CMDialog;
import cm.logic.R;

public class UpdateAppDialog extends CMDialog implements View.OnClickListener {

    public TextView contentView;
    public TextView versionView;
    public TextView cancelView;

    public View divider;

    public boolean forceUpdate;
    /**
     * Holds the activity separately because CMDialog's dismiss clears activity, and the service is
     * started after dismissal.
     */
    public Context context;

    public UpdateInfo info;

    public UpdateAppDialog(AppCompatActivity activity, UpdateInfo info) {
        super(activity, R.style.dialog);
        this.context = activity;

        // With null info, setup is skipped, so no layout or views are bound and info stays null.
        if (info == null) {
            dismiss();
            return;
        }

        setup(activity, info);

    }

    /**
     * Must run after setContentView, because before that the views it looks up do not exist.
     */
    public final void bindViews() {
        versionView = findViewById(R.id.tv_version);
        contentView = findViewById(R.id.tv_content);
        cancelView = findViewById(R.id.tv_cancel);
        divider = findViewById(R.id.view_vertical);

        TextView updateView = findViewById(R.id.tv_update);
        cancelView.setOnClickListener(this);
        updateView.setOnClickListener(this);
    }

    public final void setup(Context context, UpdateInfo info) {
        this.info = info;

        View view = View.inflate(context, R.layout.dialog_update_app, null);
        setContentView(view);

        bindViews();

        UpdateStatsReporter.report("show", info.getUpdateType() + "", String.valueOf(DeviceInfo.getAppVersion(EventBus.getContext())), info.getVersionName());
        // An update type of 1 is forced; any other value is optional.
        forceUpdate = info.getUpdateType() == 1;
        int width = DensityUtils.dp2px(context, 305);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = width;
            layoutParams.gravity = Gravity.CENTER;
            window.setAttributes(layoutParams);
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        setCanceledOnTouchOutside(!forceUpdate);
        setCancelable(!forceUpdate);

        String content = info.getContent();
        if (!TextUtils.isEmpty(content)) {
            // The pattern matches a literal backslash followed by n, as two characters. For
            // example, "a\nb" written that way becomes "a<br>b", which Html.fromHtml renders as a
            // line break.
            content = content.replaceAll("\\\\n", "<br>");
            contentView.setText(Html.fromHtml(content));
        }

        versionView.setText(String.format(versionView.getResources().getString(R.string.version), info.getVersionName()));
        cancelView.setVisibility(forceUpdate ? View.GONE : View.VISIBLE);
        divider.setVisibility(forceUpdate ? View.GONE : View.VISIBLE);

    }

    public UpdateDownloader downloader;
    /**
     * Set on the first update click and never reset here, so repeated taps start only one
     * download.
     */
    public boolean downloading = false;

    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (downloader == null)
                downloader = new UpdateDownloader(getContext(), R.style.dialog);
            downloader.setProgress(msg.arg1);
        }
    };

    @Override
    public void onClick(View v) {
        ClickTracker.trackClick(v);

        if (v.getId() == R.id.tv_cancel) {
            UpdateStatsReporter.report("close", info.getUpdateType() + "", String.valueOf(DeviceInfo.getAppVersion(EventBus.getContext())), info.getVersionName());
            dismiss();
        } else if (v.getId() == R.id.tv_update) {
            if (info == null)
                return;

            if (downloading)
                return;

            downloading = true;

            UpdateStatsReporter.report("click", info.getUpdateType() + "", String.valueOf(DeviceInfo.getAppVersion(EventBus.getContext())), info.getVersionName());

            // Forced updates download in place and show progress; optional ones use the background service
            if (forceUpdate) {
                EventBus.getInstance()
                        .getService(DownloadProgressEvent.class)
                        .download(info.getDownloadUrl(), p -> {
                            // On the first progress callback the prompt closes. Any pending
                            // messages with what 0, which covers every message sent here, are
                            // removed.
                            if (isShowing()) {
                                dismiss();
                                handler.removeMessages(0);
                            }

                            if (handler == null)
                                return;

                            Message message = new Message();
                            // The fraction p is scaled to a whole percent; for example, p = 0.375
                            // gives 37.
                            message.arg1 = (int) (p * 100f);
                            handler.sendMessage(message);

                        });
            } else {
                // Dismisses before starting the service; the service is started with context,
                // because dismiss has already cleared activity.
                dismiss();
                if (context == null)
                    return;

                Intent intent = new Intent(context, UpdateDownLoadService.class);
                intent.putExtra("downloadUrl", info.getDownloadUrl());
                context.startService(intent);
            }

        }
    }

}
