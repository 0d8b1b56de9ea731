// Stand-in for the obfuscated image loader (not served): a drawable resource is shown as is; a
// URL is not fetched, so its placeholder shows.
package app.core

import android.view.View
import android.widget.ImageView

object am {
    fun u(view: View) = Request()

    class Request {
        private var resource = 0
        private var placeholder = 0

        fun p(drawableId: Int) = apply { resource = drawableId }
        fun q(url: String?) = apply { resource = 0 }
        fun j(drawableId: Int) = apply { placeholder = drawableId }
        fun r0(target: ImageView) = target.setImageResource(if (resource != 0) resource else placeholder)
    }
}
