package app.core

/**
 * 提供不同锁定模式的懒加载实现的工厂类。
 * 此类允许创建使用同步、安全发布或不安全模式的懒加载实例。
 */
object LazyFactory {

    /**
     * 根据指定的模式创建懒加载实例。
     *
     * @param T 懒加载值的类型。
     * @param mode 指定要使用的懒加载模式。
     * @param initializer 用于创建值的函数。
     * @return 一个新的懒加载实例。
     */
    fun <T> lazyWithMode(mode: LazyThreadSafetyMode, initializer: () -> T): LazyValue<T> = when (mode) {
        LazyThreadSafetyMode.SYNCHRONIZED -> SynchronizedLazy(initializer) // 同步模式
        LazyThreadSafetyMode.PUBLICATION -> SafePublicationLazy(initializer) // 安全发布模式
        LazyThreadSafetyMode.NONE -> UnsafeLazy(initializer) // 不安全模式
    }

    /**
     * 使用同步模式创建懒加载实例。
     *
     * @param initializer 用于创建值的函数。
     * @return 一个新的懒加载实例。
     */
    @JvmStatic fun <T> lazyDefault(initializer: () -> T): LazyValue<T> = SynchronizedLazy(initializer)
}
