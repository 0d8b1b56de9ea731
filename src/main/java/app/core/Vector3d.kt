/*
 * Mutable 3-vector of doubles whose methods change the receiver in place; sub writes a - b into a
 * third vector.
 */
package app.core

import kotlin.math.sqrt

/** A 3-component vector of doubles (OrientationTracker keeps its vectors in this type). */
class Vector3d {
    var x = 0.0
    var y = 0.0
    var z = 0.0

    fun setZero() = setValues(0.0, 0.0, 0.0)

    fun setValues(x: Double, y: Double, z: Double) {
        this.x = x; this.y = y; this.z = z
    }

    fun set(other: Vector3d) = setValues(other.x, other.y, other.z)

    /**
     * Index 0 is x and 1 is y; any other value, including 3 or -1, sets z.
     */
    fun setComponent(i: Int, value: Double) {
        when (i) {
            0 -> x = value
            1 -> y = value
            else -> z = value
        }
    }

    fun scale(s: Double) = setValues(x * s, y * s, z * s)

    /**
     * E.g. (3, 4, 0) gives sqrt(9 + 16) = 5.
     */
    fun length(): Double = sqrt(x * x + y * y + z * z)

    /**
     * sub may write into a or b itself, since all three differences are computed as arguments
     * before setValues stores any.
     */
    companion object {
        /** result = a - b */
        @JvmStatic
        fun sub(a: Vector3d, b: Vector3d, result: Vector3d) = result.setValues(a.x - b.x, a.y - b.y, a.z - b.z)
    }
}
