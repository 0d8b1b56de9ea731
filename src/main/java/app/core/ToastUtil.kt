package app.core

import android.widget.Toast

object ToastUtil {
    @JvmStatic fun show(toast: Toast) {
        toast.show()
    }
}
