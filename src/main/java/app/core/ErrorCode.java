/*
 * Pairs a numeric code with a description read back by getCode and getDesc, e.g. 1 with "game js
 * execute error".
 */
package app.core;

public enum ErrorCode {
    TMG_GAME_JS_EXECUTE_ERROR(1, "game js execute error");

    private final int code;
    private final String desc;

    ErrorCode(int code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    public int getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }
}
