package app.core

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.widget.Toast
import androidx.core.content.ContextCompat
import java.util.Locale

/** Coins as yuan, at the exchange rate that the account info gave (10000 coins a yuan before it). */
object MoneyFormatter {
    fun format(coins: Long): String =
        String.format(Locale.US, "%.2f", coins.toDouble() / PreferenceHelper.getLong("exchange_rate_key", 10000))

    fun formatCoins(coins: Int) = format(coins.toLong())
}

object ScreenUtils {
    @JvmStatic fun getScreenWidth(): Int = ServiceFactory.getApplication().resources.displayMetrics.widthPixels
}

object OffsetUtils {
    /** The width that banner ads are fitted to: the screen's, in px. */
    @JvmStatic fun getBaseOffset(): Int = ScreenUtils.getScreenWidth()
}

object StatusBarUtils {
    @JvmStatic fun setStatusBarColor(activity: Activity, colorId: Int) {
        activity.window.statusBarColor = ContextCompat.getColor(activity, colorId)
    }
}

object CommonUtils {
    /** part / whole as text with 3 decimals, e.g. "0.667"; 0 for a whole of 0. */
    @JvmStatic fun divide(part: Int, whole: Int): String =
        String.format(Locale.US, "%.3f", if (whole == 0) 0.0 else part.toDouble() / whole)

    @JvmStatic fun getStatusBarHeight(context: Context): Int {
        val id = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) context.resources.getDimensionPixelSize(id) else 0
    }

    /** The ad scene a bubble is shown for: a big bubble (type 2) or a small one. */
    @JvmStatic fun getBubbleShowScene(type: Int): String = if (type == 2) "big_bubble" else "small_bubble"
}

object PermissionUtils {
    fun findDenied(context: Context, vararg permissions: String): List<String> =
        permissions.filter { ContextCompat.checkSelfPermission(context, it) != PackageManager.PERMISSION_GRANTED }
}

/** The tool animation for a scene, named as CoolingScene names them; 1 (cool) for any other. */
object SceneMapper {
    fun toAnimType(scene: String): Int = when (scene) {
        "battery" -> 2
        "clean" -> 3
        "boost" -> 4
        else -> 1
    }
}

object ToastHelper {
    @JvmStatic fun show(context: Context, text: String) = Toast.makeText(context, text, Toast.LENGTH_SHORT).show()
}
