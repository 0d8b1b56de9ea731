package app.core;

/** Whether an ad command's parameters passed, and if not, the error to send back. */
public class CheckResult {
    public boolean passed;
    public int errorCode;
    public String errorMessage;
}
