package app.core

/**
 * 函数接口
 */
public interface BiFunction<P1, P2, R> : Marker<R> {

    /**
     * 执行
     */
    operator fun invoke(first: P1, second: P2): R

}
