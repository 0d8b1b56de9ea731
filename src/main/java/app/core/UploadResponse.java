/*
 * An upload response: a NetResponse subtype that adds no members.
 */
package app.core;

public class UploadResponse extends NetResponse {
}
