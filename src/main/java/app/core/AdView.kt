package app.core

import android.view.View

/** An ad that the manager renders into a view. */
interface AdView {
    fun render()

    fun getView(): View
}
