package app.core

/** The home tab's last daily coin count seen by the daily-withdraw check. */
object HomeFragment {
    var mLastDailyCoins: Int = 0
}
