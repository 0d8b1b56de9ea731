/*
 * Applies colour, dp text size, click handling or an inline image to one substring of a
 * SpannableString. Each public SpanUtils method builds its span and passes it to the private span
 * helper. That helper finds the part with indexOf and covers exactly that range. The extension
 * functions at the end only forward to SpanUtils, and several names share one method.
 */
package app.core

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.style.AbsoluteSizeSpan
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.ImageSpan
import android.view.View

/** Styles the first occurrence of a part of a text; a part that isn't there is left alone. */
object SpanUtils {
    @JvmStatic fun setColor(text: SpannableString, part: String, color: Int) = span(text, part, ForegroundColorSpan(color))

    @JvmStatic fun colorText(text: SpannableString, part: String, color: Int) = setColor(text, part, color)

    /**
     * The true flag makes AbsoluteSizeSpan read sizeDp as dp rather than pixels, so 14 stays 14dp
     * on any screen density.
     */
    @JvmStatic fun setTextSize(text: SpannableString, part: String, sizeDp: Int) = span(text, part, AbsoluteSizeSpan(sizeDp, true))

    /** The part in the colour, not underlined, running onClick when tapped. */
    @JvmStatic fun setClickSpan(text: SpannableString, color: Int, part: String, onClick: () -> Unit) =
        span(text, part, object : ClickableSpan() {
            // Taps reach this only when the TextView showing the text has a movement method that
            // dispatches span clicks, such as LinkMovementMethod.
            override fun onClick(widget: View) = onClick()

            // super is not called, so the default link styling is not applied before these two
            // settings.
            override fun updateDrawState(ds: TextPaint) {
                ds.color = color
                ds.isUnderlineText = false
            }
        })

    @JvmStatic fun setImage(text: SpannableString, context: Context, part: String, drawableId: Int) =
        span(text, part, ImageSpan(context, drawableId))

    /**
     * Only the first match is styled; e.g. in "10 coins, 10 more" with part "10", only characters
     * 0 to 2 get the span.
     */
    private fun span(text: SpannableString, part: String, span: Any) {
        val start = text.indexOf(part)
        // A missing part gives start -1 and is skipped. SPAN_EXCLUSIVE_EXCLUSIVE stops the span
        // from growing over text later inserted at either edge.
        if (start >= 0) text.setSpan(span, start, start + part.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
}

/**
 * setColor, setForegroundSpan and highlight all call SpanUtils.setColor; setTextSize, setSpanSize
 * and setSizeSpan all call SpanUtils.setTextSize.
 */
fun SpannableString.setColor(part: String, color: Int) = SpanUtils.setColor(this, part, color)
fun SpannableString.setForegroundSpan(part: String, color: Int) = SpanUtils.setColor(this, part, color)
fun SpannableString.highlight(part: String, color: Int) = SpanUtils.setColor(this, part, color)
fun SpannableString.setTextSize(part: String, sizeDp: Int) = SpanUtils.setTextSize(this, part, sizeDp)
fun SpannableString.setSpanSize(part: String, sizeDp: Int) = SpanUtils.setTextSize(this, part, sizeDp)
fun SpannableString.setSizeSpan(part: String, sizeDp: Int) = SpanUtils.setTextSize(this, part, sizeDp)
fun SpannableString.setClickSpan(color: Int, action: String, onClick: () -> Unit) = SpanUtils.setClickSpan(this, color, action, onClick)
fun SpannableString.setImage(context: Context, part: String, drawableId: Int) = SpanUtils.setImage(this, context, part, drawableId)
