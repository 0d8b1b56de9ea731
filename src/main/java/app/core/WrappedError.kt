/*
 * Error type pairing a message with a required underlying cause.
 */
package app.core

class WrappedError internal constructor(
    message: String,
    cause: Throwable
) : Error(message, cause)
