package app.core

import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt

object MatrixUtil {
    /** The rotation matrix of rotation vector [w] (axis times angle in radians), by Rodrigues' formula. */
    @JvmStatic
    fun rotationVectorToMatrix(w: Vector3d, result: Matrix3x3d) {
        val t2 = w.x * w.x + w.y * w.y + w.z * w.z
        val t = sqrt(t2)
        // sin(t)/t and (1-cos(t))/t², by their series near 0
        val a = if (t2 < 1e-8) 1.0 - t2 / 6.0 else sin(t) / t
        val b = if (t2 < 1e-8) 0.5 - t2 / 24.0 else (1.0 - cos(t)) / t2
        val x = w.x; val y = w.y; val z = w.z
        val m = result.m
        m[0] = 1 - b * (y * y + z * z); m[1] = b * x * y - a * z; m[2] = b * x * z + a * y
        m[3] = b * x * y + a * z; m[4] = 1 - b * (x * x + z * z); m[5] = b * y * z - a * x
        m[6] = b * x * z - a * y; m[7] = b * y * z + a * x; m[8] = 1 - b * (x * x + y * y)
    }
}
