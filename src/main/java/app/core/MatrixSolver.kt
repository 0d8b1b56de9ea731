package app.core

import kotlin.math.abs
import kotlin.math.atan2
import kotlin.math.sqrt

/** Rotations between vectors, and back from matrices to rotation vectors. */
class MatrixSolver {
    /** [result] = the rotation that turns [a] onto [b] about a × b (a half turn when they are opposite). */
    fun rotationBetween(a: Vector3d, b: Vector3d, result: Matrix3x3d) {
        val n = Vector3d()
        n.setValues(a.y * b.z - a.z * b.y, a.z * b.x - a.x * b.z, a.x * b.y - a.y * b.x)
        val sin = n.length()
        val cos = a.x * b.x + a.y * b.y + a.z * b.z
        if (sin == 0.0) {
            if (cos >= 0) return result.setIdentity()
            // any axis at right angles to a
            if (abs(a.x) < abs(a.z)) n.setValues(0.0, a.z, -a.y) else n.setValues(a.y, -a.x, 0.0)
            n.scale(Math.PI / n.length())
        } else {
            n.scale(atan2(sin, cos) / sin)
        }
        MatrixUtil.rotationVectorToMatrix(n, result)
    }

    /** [result] = the rotation vector (axis times angle) of rotation matrix [so3]. */
    fun matrixToRotationVector(so3: Matrix3x3d, result: Vector3d) {
        val cos = ((so3.get(0, 0) + so3.get(1, 1) + so3.get(2, 2) - 1) / 2).coerceIn(-1.0, 1.0)
        result.setValues((so3.get(2, 1) - so3.get(1, 2)) / 2, (so3.get(0, 2) - so3.get(2, 0)) / 2, (so3.get(1, 0) - so3.get(0, 1)) / 2)
        val sin = result.length()
        if (sin > 0) {
            result.scale(atan2(sin, cos) / sin)
        } else if (cos < 0) {
            // a half turn: so3 = 2nnᵀ - I, so n is column k plus e_k over 2n_k, k the largest diagonal
            val k = (0..2).maxBy { so3.get(it, it) }
            val s = Math.PI / sqrt(2 * (so3.get(k, k) + 1))
            result.setValues(so3.get(0, k) * s, so3.get(1, k) * s, so3.get(2, k) * s)
            result.setComponent(k, (so3.get(k, k) + 1) * s)
        }
    }
}
