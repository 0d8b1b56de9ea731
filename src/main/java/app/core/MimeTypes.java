/*
 * Guesses a MIME type from a file name, falling back to application/octet-stream when unknown.
 */
package app.core;

import java.net.URLConnection;

public final class MimeTypes {
    public static String getMimeType(String fileName) {
        String type = URLConnection.guessContentTypeFromName(fileName);
        return type != null ? type : "application/octet-stream";
    }
}
