package app.core

/** Whether the charge tab's red dot has been shown. */
class ChargeRedLogic {
    fun isRedDotShown() = PreferenceHelper.getBoolean("charge_red_dot_shown", false)

    fun setRedDotShown(shown: Boolean) = PreferenceHelper.putBoolean("charge_red_dot_shown", shown)
}
