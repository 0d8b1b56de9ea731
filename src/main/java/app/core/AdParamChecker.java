package app.core;

public final class AdParamChecker {
    /** A command passes when it comes with parameters. */
    public static CheckResult check(String cmd, AdParam param) {
        CheckResult result = new CheckResult();
        result.passed = param != null;
        if (!result.passed) {
            result.errorCode = 1001;
            result.errorMessage = "no parameters";
        }
        return result;
    }
}
