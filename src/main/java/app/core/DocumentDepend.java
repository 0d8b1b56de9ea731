/*
 * Opens the document at a path and returns a DocumentViewer for it.
 */
package app.core;

import android.content.Context;

public interface DocumentDepend {
    DocumentViewer openDocument(Context context, String path);
}
