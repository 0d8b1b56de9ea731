/*
 * Lays a white cover over a container that shows a spinner, a tap-to-retry message, or nothing
 * when data is shown. attach must come first: it builds the cover, adds it to fill the container
 * and starts in STATE_DATA. Until then setState does nothing.
 */
package app.core

import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView

/** Covers a container with a spinner while loading, or a retry message after an error. */
class StateView {
    enum class State { STATE_LOADING, STATE_ERROR, STATE_DATA }

    private var cover: FrameLayout? = null

    fun attach(container: ViewGroup, retry: () -> Unit) {
        val context = container.context
        val centered = { FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER) }
        cover = FrameLayout(context).apply {
            setBackgroundColor(Color.WHITE)
            // Clickable, so taps on the cover are consumed instead of reaching the views beneath
            // it.
            isClickable = true
            // Child 0 is the spinner and child 1 the message; setState finds them by these
            // indexes, so this addView order matters.
            addView(ProgressBar(context), centered())
            addView(TextView(context).apply {
                text = "加载失败，点击重试"
                setTextColor(Color.DKGRAY)
                // The spinner shows while retry runs; the retry code then moves the state on to
                // DATA or ERROR.
                setOnClickListener {
                    setState(State.STATE_LOADING)
                    retry()
                }
            }, centered())
        }
        container.addView(cover, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        setState(State.STATE_DATA)
    }

    fun setState(state: State) {
        val cover = cover ?: return
        // E.g. STATE_ERROR leaves the cover visible, hides the spinner and shows the message.
        cover.visibility = if (state == State.STATE_DATA) View.GONE else View.VISIBLE
        cover.getChildAt(0).visibility = if (state == State.STATE_LOADING) View.VISIBLE else View.GONE
        cover.getChildAt(1).visibility = if (state == State.STATE_ERROR) View.VISIBLE else View.GONE
    }
}
