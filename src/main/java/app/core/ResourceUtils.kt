/*
 * Top-level helpers that read dimensions, colors and strings from the Application returned by
 * ServiceFactory, test text for emptiness, convert dp to pixels and show toasts.
 */
package app.core

import android.text.TextUtils
import android.widget.Toast

fun getDimension2(dimenId: Int): Float =
    ServiceFactory.getApplication().resources.getDimension(dimenId)

fun getColor2(colorId: Int): Int =
    ServiceFactory.getApplication().resources.getColor(colorId)

fun getString2(strId: Int): String =
    ServiceFactory.getApplication().resources.getString(strId)

fun isTextEmpty(text: CharSequence?): Boolean = TextUtils.isEmpty(text)

/**
 * Both null and zero-length text count as empty, so this returns false for either.
 */
fun isTextNotEmpty(text: CharSequence?): Boolean = !isTextEmpty(text)

/**
 * An Exception while building or showing the toast is caught and dropped, not passed to the
 * caller.
 */
fun showToast(text: String, duration: Int = Toast.LENGTH_SHORT) {
    try {
        ToastUtil.show(Toast.makeText(ServiceFactory.getApplication(), text, duration))
    } catch (e: Exception) {
        // 忽略显示 Toast 时的异常
    }
}

fun dpToPx(dp: Int): Int = DensityUtils.dp2px(ServiceFactory.getApplication(), dp)

fun String.showToast() = showToast(this)
