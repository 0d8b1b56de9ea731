package app.core

/** What a coin reward is for; value is sent to the backend as "type", and code is the same number. */
enum class AdType(val value: Int) {
    UNKNOWN(0),
    BUBBLE_TYPE(1),
    CHARGE_INCOME_TYPE(2),
    DOUBLE_TYPE(3),
    NEW_USER_TYPE(4),
    REWARD_VIDEO_TYPE(5),
    SIGN_IN_TYPE(6),
    WHEEL_TYPE(7),
    SCRATCH_TYPE(8),
    MAIN_CLEAN_TYPE(9);

    val code: Int get() = value
}
