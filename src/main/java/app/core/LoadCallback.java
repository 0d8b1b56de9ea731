/*
 * Reports a load's start, its success, or its failure with the causing exception.
 */
package app.core;

public interface LoadCallback {
    void onLoadStart();

    void onLoadSuccess();

    void onLoadFail(Exception e);
}
