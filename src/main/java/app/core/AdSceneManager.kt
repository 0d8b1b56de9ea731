package app.core

import cm.lib.core.im.CMObserver

/**
 * Page ads that a screen asks for in a scene (an alert closing, say); the registered listener, the
 * main screen, shows them.
 */
class AdSceneManager : CMObserver<AdSceneListener>()

interface AdSceneListener {
    fun onAdScene(adKey: String, showScene: String)
}
