/*
 * Declares a channel type that both sends and receives, with one shared default capacity.
 */
package app.core

import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.channels.SendChannel

interface BufferedChannel<E> : SendChannel<E>, ReceiveChannel<E> {
    companion object {
        val defaults = Defaults.instance
    }

    class Defaults {
        fun defaultCapacity(): Int = defaultBuffer

        companion object {
            val instance = Defaults()
            /**
             * The default capacity is read once, when Defaults is initialized, with 64 as the
             * fallback and 1 to 2147483646 as the bounds.
             */
            val defaultBuffer: Int = PropertyReader.readInt("kotlinx.coroutines.channels.defaultBuffer", 64, 1, 2147483646)
        }
    }
}
