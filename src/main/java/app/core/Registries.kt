/*
 * Twelve singleton registries, each built eagerly in its companion and handed out by getInstance.
 * ServiceFactory, MyFactory and EventBus also return app, typed as Application or as Context;
 * CurrentActivityHolder instead keeps one mutable Activity slot.
 */
package app.core

import android.app.Activity
import android.app.Application
import android.content.Context

// The registries that the code asks through. Each is a BaseRegistry over the same entries and
// instances; the statics give the application context under the names its callers use.

class ServiceFactory : BaseRegistry() {
    companion object {
        /**
         * Created once when the companion is initialized, so every getInstance call returns this
         * same object.
         */
        private val instance = ServiceFactory()
        @JvmStatic fun getInstance() = instance
        @JvmStatic fun getApplication(): Application = app
    }
}

class MyFactory : BaseRegistry() {
    companion object {
        private val instance = MyFactory()
        @JvmStatic fun getInstance() = instance
        /**
         * The app value again, typed only as Context.
         */
        @JvmStatic fun appContext(): Context = app
    }
}

class CMLibFactory : BaseRegistry() {
    companion object {
        private val instance = CMLibFactory()
        @JvmStatic fun getInstance() = instance
    }
}

class LibFactory : BaseRegistry() {
    companion object {
        private val instance = LibFactory()
        @JvmStatic fun getInstance() = instance
    }
}

class CMLogicFactory : BaseRegistry() {
    companion object {
        private val instance = CMLogicFactory()
        @JvmStatic fun getInstance() = instance
    }
}

class LogicFactory : BaseRegistry() {
    companion object {
        private val instance = LogicFactory()
        @JvmStatic fun getInstance() = instance
    }
}

class CMMediationFactory : BaseRegistry() {
    companion object {
        private val instance = CMMediationFactory()
        @JvmStatic fun getInstance() = instance
    }
}

class MediationFactory : BaseRegistry() {
    companion object {
        private val instance = MediationFactory()
        @JvmStatic fun getInstance() = instance
    }
}

class EventBus : BaseRegistry() {
    companion object {
        private val instance = EventBus()
        @JvmStatic fun getInstance() = instance
        @JvmStatic fun getContext(): Context = app
    }
}

class EventHub : BaseRegistry() {
    companion object {
        private val instance = EventHub()
        @JvmStatic fun getInstance() = instance
    }
}

class ServiceLocator : BaseRegistry() {
    companion object {
        private val instance = ServiceLocator()
        @JvmStatic fun getInstance() = instance
    }
}

class CurrentActivityHolder : BaseRegistry() {
    companion object {
        private val instance = CurrentActivityHolder()
        @JvmField var activity: Activity? = null
        @JvmStatic fun getInstance() = instance
        @JvmStatic fun getCurrent(): Activity? = activity
    }
}
