package app.core

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat

fun View.visible(show: Boolean = true) {
    visibility = if (show) View.VISIBLE else View.GONE
}

fun View.setVisible(show: Boolean) = visible(show)

fun View.gone() {
    visibility = View.GONE
}

fun View.setGone() = gone()

fun View.setVisibleOrGone(show: Boolean) = visible(show)

fun View.show() {
    visibility = View.VISIBLE
}

fun View.trackClick() = ClickTracker.trackClick(this)

fun View.hide() {
    visibility = View.INVISIBLE
}

/** A tracked click; taps closer than 500 ms to the one before are dropped. */
fun View.doSafeClick(onClick: (View) -> Unit) {
    var last = 0L
    setOnClickListener {
        val now = System.currentTimeMillis()
        if (now - last >= 500) {
            last = now
            ClickTracker.trackClick(it)
            onClick(it)
        }
    }
}

fun View.setClickAction(onClick: (View) -> Unit) = doSafeClick(onClick)

fun View.setOnClick(onClick: (View) -> Unit) = doSafeClick(onClick)

fun View.click(onClick: (View) -> Unit) = doSafeClick(onClick)

/** A button that the cooling rule may switch off: dimmed and not clickable while off. */
fun View.setCoolingEnabled(enabled: Boolean) {
    isEnabled = enabled
    alpha = if (enabled) 1f else 0.4f
}

/** Keeps the ad area hidden for the given seconds, then shows it. */
fun View.setAdAreaVisibility(delaySeconds: Int) {
    visibility = View.INVISIBLE
    postDelayed({ visibility = View.VISIBLE }, delaySeconds * 1000L)
}

/** A drawable at the text's end (0 clears it), with the given padding in px. */
fun TextView.rightDrawable(drawableId: Int, padding: Int) {
    val drawable = if (drawableId == 0) null else ContextCompat.getDrawable(context, drawableId)
    setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, drawable, null)
    compoundDrawablePadding = padding
}

fun CharSequence?.isTextNotEmpty() = isTextNotEmpty(this)

val Int.dp: Int get() = dpToPx(this)

val Int.dpToPx: Float get() = this * ServiceFactory.getApplication().resources.displayMetrics.density

fun px(context: Context, dp: Int): Int = DensityUtils.dp2px(context, dp)

fun dimensionPixelSize(dimenId: Int): Int = ServiceFactory.getApplication().resources.getDimensionPixelSize(dimenId)

fun toast(text: String) = showToast(text)
