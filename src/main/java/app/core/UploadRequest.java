/*
 * An upload request: a NetRequest subtype that adds no members.
 */
package app.core;

public class UploadRequest extends NetRequest {
}
