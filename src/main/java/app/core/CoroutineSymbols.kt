/*
 * Holds one shared Symbol instance, exposed to Java as a static field.
 */
package app.core

internal object CoroutineSymbols {
    @JvmField
    val resumeToken = Symbol("RESUME_TOKEN")
}
