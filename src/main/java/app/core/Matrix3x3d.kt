package app.core

/** A 3x3 matrix of doubles, stored by rows (OrientationTracker keeps its matrices in this type). */
class Matrix3x3d {
    internal val m = DoubleArray(9)

    fun setZero() {
        m.fill(0.0)
    }

    fun setIdentity() {
        setZero()
        setSameDiagonal(1.0)
    }

    fun setSameDiagonal(d: Double) {
        m[0] = d; m[4] = d; m[8] = d
    }

    fun set(other: Matrix3x3d) {
        other.m.copyInto(m)
    }

    fun get(row: Int, col: Int): Double = m[3 * row + col]

    fun scale(s: Double) {
        for (i in 0..8) m[i] *= s
    }

    fun plusEquals(other: Matrix3x3d) = add(this, other, this)

    fun minusEquals(other: Matrix3x3d) {
        for (i in 0..8) m[i] -= other.m[i]
    }

    fun setColumn(col: Int, v: Vector3d) {
        m[col] = v.x; m[3 + col] = v.y; m[6 + col] = v.z
    }

    fun transpose(result: Matrix3x3d) {
        DoubleArray(9) { m[3 * (it % 3) + it / 3] }.copyInto(result.m)
    }

    /** Writes the inverse into [result]; false, leaving it as it was, when this matrix is singular. */
    fun invert(result: Matrix3x3d): Boolean {
        // cofactors, transposed (the adjugate)
        val adj = DoubleArray(9) {
            val r = it % 3; val c = it / 3 // cofactor of (r, c) goes to (c, r)
            val r1 = (r + 1) % 3; val r2 = (r + 2) % 3; val c1 = (c + 1) % 3; val c2 = (c + 2) % 3
            get(r1, c1) * get(r2, c2) - get(r1, c2) * get(r2, c1)
        }
        val det = m[0] * adj[0] + m[1] * adj[3] + m[2] * adj[6]
        if (det == 0.0) return false
        for (i in 0..8) result.m[i] = adj[i] / det
        return true
    }

    companion object {
        @JvmStatic
        fun add(a: Matrix3x3d, b: Matrix3x3d, result: Matrix3x3d) {
            for (i in 0..8) result.m[i] = a.m[i] + b.m[i]
        }

        /** result = a * b; result may be a or b. */
        @JvmStatic
        fun mult(a: Matrix3x3d, b: Matrix3x3d, result: Matrix3x3d) {
            DoubleArray(9) { val r = it / 3; val c = it % 3; a.m[3 * r] * b.m[c] + a.m[3 * r + 1] * b.m[3 + c] + a.m[3 * r + 2] * b.m[6 + c] }
                .copyInto(result.m)
        }

        /** result = a * v */
        @JvmStatic
        fun multVector(a: Matrix3x3d, v: Vector3d, result: Vector3d) {
            val m = a.m
            result.setValues(m[0] * v.x + m[1] * v.y + m[2] * v.z, m[3] * v.x + m[4] * v.y + m[5] * v.z, m[6] * v.x + m[7] * v.y + m[8] * v.z)
        }
    }
}
