// Stand-in for the obfuscated random helper: yy3.b.c(n) is a random number in 0 until n.
package app.core

import kotlin.random.Random

object yy3 {
    val b = Rng()

    class Rng {
        fun c(until: Int) = Random.nextInt(until)
    }
}
