package a

/**
 * Base of a continuation that completes into [completion] (the standard library's own base class is
 * internal there).
 */
abstract class lw3(val completion: dw3<Any?>?) : dw3<Any?>
