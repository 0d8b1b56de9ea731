/*
 * Takes an UploadRequest with a ProgressListener and returns an UploadResponse.
 */
package app.core;

public interface UploadDepend {
    interface ProgressListener {
    }

    UploadResponse upload(UploadRequest request, ProgressListener listener);
}
