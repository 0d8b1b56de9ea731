/*
 * A response holding an error message and a throwable, each null until set.
 */
package app.core;

public class NetResponse {
    public String errorMessage;
    public Throwable throwable;

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public void setThrowable(Throwable throwable) {
        this.throwable = throwable;
    }
}
