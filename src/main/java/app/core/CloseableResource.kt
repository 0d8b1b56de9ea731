/*
 * Closeable base that leaves close entirely to each subclass.
 */
package app.core

import java.io.Closeable

abstract class CloseableResource : Closeable {
    /** 关闭资源 */
    abstract override fun close()
}
