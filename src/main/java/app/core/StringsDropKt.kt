/*
 * Drops the first n characters; n past the end gives empty, negative throws.
 */
package app.core

fun String.drop(n: Int): String {
    require(n >= 0) { "Requested character count $n is less than zero." }
    return substring(n.coerceAtMost(length))
}
