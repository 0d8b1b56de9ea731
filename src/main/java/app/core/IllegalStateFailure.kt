/*
 * An IllegalStateException subtype whose message must be non-null.
 */
package app.core

class IllegalStateFailure(
    message: String,
) : IllegalStateException(message)
