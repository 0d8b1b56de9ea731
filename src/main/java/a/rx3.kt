package a

/** A two-argument function: the compiled form of a suspending block with a receiver. */
typealias rx3<P1, P2, R> = Function2<P1, P2, R>
