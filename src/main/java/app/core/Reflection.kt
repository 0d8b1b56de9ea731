package app.core

/** Kotlin's reflection entry points (renders a lambda as its function type). */
typealias Reflection = kotlin.jvm.internal.Reflection
