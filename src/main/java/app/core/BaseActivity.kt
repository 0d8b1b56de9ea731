package app.core

import androidx.appcompat.app.AppCompatActivity

/** An activity shown on the given layout (none for 0), with a state view for loading and errors. */
open class BaseActivity @JvmOverloads constructor(layoutId: Int = 0) : AppCompatActivity(layoutId) {
    val stateView = StateView()
}
