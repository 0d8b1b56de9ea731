// Stand-in for the mini-app runtime's API result listener.
package app.core;

public interface ApiResultListener {
    void onResult(int errCode, String msg);
}
