// Stand-in for the cm.logic framework's app state: whether the main screen is in the foreground.
package app.core

class LogicManager {
    var isForeground = false
        private set

    fun setForeground(foreground: Boolean) {
        isForeground = foreground
    }
}
