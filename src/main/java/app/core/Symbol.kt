package app.core

/** A unique marker value, compared by identity; prints as `<name>`. */
class Symbol(@JvmField val symbol: String) {
    override fun toString() = "<$symbol>"
}
