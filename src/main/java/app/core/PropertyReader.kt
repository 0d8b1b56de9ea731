package app.core

/** Reads tuning values from system properties. */
object PropertyReader {
    /** The property as an Int, [default] when unset; an unparsable or out-of-range value is an error. */
    fun readInt(name: String, default: Int, min: Int, max: Int): Int {
        val text = System.getProperty(name) ?: return default
        val value = text.toIntOrNull() ?: error("System property '$name' has unrecognized value '$text'")
        check(value in min..max) { "System property '$name' should be in range $min..$max, but is '$value'" }
        return value
    }
}
