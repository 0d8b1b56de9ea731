/*
 * Immutable holder for an update's type, version name, description and download URL, all set once
 * in the constructor.
 */
package app.core;

/** An app update as the backend describes it; type 1 is forced, 2 optional. */
public class UpdateInfo {
    private final int updateType;
    private final String versionName;
    private final String content;
    private final String downloadUrl;

    public UpdateInfo(int updateType, String versionName, String content, String downloadUrl) {
        this.updateType = updateType;
        this.versionName = versionName;
        this.content = content;
        this.downloadUrl = downloadUrl;
    }

    public int getUpdateType() {
        return updateType;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getContent() {
        return content;
    }

    /**
     * "downloadUrl" is also the intent extra that UpdateDownLoadService reads its URL from.
     */
    public String getDownloadUrl() {
        return downloadUrl;
    }
}
