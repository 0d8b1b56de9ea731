/*
 * Robolectric tests for SDK helpers: a registry of config items loaded from JSON and saved, a
 * cache of push registration data, a device-id source that binds a service, a collector of the SIM
 * country, a foreground watcher, an API callback handler, and an observer list tied to lifecycle
 * owners. The app getter reads the application context again on every access.
 */
package app.core

import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageInfo
import android.os.Binder
import android.os.Parcel
import android.telephony.TelephonyManager
import androidx.fragment.app.FragmentActivity
import cm.lib.core.im.CMObserverIntelligence
import com.kwad.sdk.core.config.ConfigManager
import com.kwad.sdk.core.config.item.ConfigItem
import com.tencent.android.tpush.register.RegisterCacheManager
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SdkPartsTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @Test
    fun configManagerReadsAndStoresItsConfigItems() {
        val item = ConfigItem("ks_interval", 10)
        ConfigManager.register(item)
        // Loading the JSON overwrites the item's default 10 with 30.
        ConfigManager.loadFromJson(JSONObject("""{"ks_interval":30,"other":1}"""))
        assertEquals(30, item.value)
        assertTrue(ConfigManager.saveAll(app))

        // A fresh item with the same key, registered after the save, gets the stored 30 back from
        // loadAll.
        val reloaded = ConfigItem("ks_interval", 10)
        ConfigManager.register(reloaded)
        ConfigManager.loadAll(app)
        assertEquals(30, reloaded.value)
    }

    @Test
    fun registerCacheManagerCachesAndReadsBackPushRegistration() {
        val cache = RegisterCacheManager()
        // Six of these request fields are read back below.
        cache.saveRegisterRequest(app, 7L, "dev", "acc", "ticket", 2.toShort(), "tok", 1, "other")
        cache.saveResponse(app, Intent().putExtra("accId", 7L).putExtra("data", "token1").putExtra("code", 0))
        cache.markRegistered(app)

        val request = RegisterCacheManager.RegisterRequest.load(app)
        assertEquals(listOf<Any>(7L, "dev", "acc", 2.toShort(), "tok", 1), listOf(request.accessId, request.deviceId, request.account, request.ticketType, request.token, request.pushChannel))
        val response = RegisterCacheManager.RegisterResponse.load(app)
        // The response keeps the token and the code from the intent extras. The flag is absent
        // from the intent and reads -1.
        assertEquals(listOf<Any>("token1", 0, -1), listOf(response.token, response.code, response.flag))
        assertTrue(RegisterCacheManager.RegisterState.load(app).succeed)
    }

    @Test
    fun samsungIdSourceAsksTheDeviceIdService() {
        val pkg = SamsungIdSource.PACKAGE
        // While its package is not installed, the source reports itself unavailable.
        assertFalse(SamsungIdSource().isAvailable(app))
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = pkg })
        // The service as the system would bind it: a remote binder answering transaction 1.
        val service = object : Binder() {
            override fun onTransact(code: Int, data: Parcel, reply: Parcel?, flags: Int): Boolean {
                // The caller must write the interface token. Transaction 1 answers sam-1, and any
                // other answers null.
                data.enforceInterface("$pkg.IDeviceIdService")
                reply!!.writeNoException()
                reply.writeString(if (code == 1) "sam-1" else null)
                return true
            }
        }
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(pkg, "$pkg.DeviceIdService"), service)
        // Binding connects at once, so fetchId gets the binder without waiting.
        shadowOf(app).setBindServiceCallsOnServiceConnectedDirectly(true)
        val source = SamsungIdSource()
        assertTrue(source.isAvailable(app))
        assertEquals("sam-1", source.fetchId(app)!!.id)
    }

    @Test
    fun simRegionCollectorAddsTheSimCountry() {
        // The SIM country from TelephonyManager is written under sim_region, and addFields reports
        // success.
        shadowOf(app.getSystemService(TelephonyManager::class.java)).setSimCountryIso("cn")
        val json = JSONObject()
        assertTrue(SimRegionCollector(app).addFields(json))
        assertEquals("cn", json.getString("sim_region"))
    }

    @Test
    fun appForegroundWatcherRegistersItsListenerWithTheSwitchNotifier() {
        val events = ArrayList<String>()
        AppForegroundWatcher(HostContext()).addForegroundListener(object : ForegroundWatcherBase.Listener {
            override fun onEnter() { events.add("enter") }
            override fun onExit() { events.add("exit") }
            override fun onSwitchStart() { events.add("switchStart") }
            override fun onSwitchEnd() { events.add("switchEnd") }
        })
        // The listener added last to the switch notifier passes each event on to the registered
        // foreground listener, in the same order.
        AppbrandApplicationImpl.getInst().switchNotifier.listeners.last().run { onEnter(); onSwitchStart(); onSwitchEnd(); onExit() }
        assertEquals(listOf("enter", "switchStart", "switchEnd", "exit"), events)
    }

    @Test
    fun apiCallbackHandlerForwardsResults() {
        val calls = ArrayList<String>()
        val handler = ApiCallbackHandler(object : ApiRequestHandler {
            override fun callbackOk(msg: String, data: JSONObject) { calls.add("ok $msg $data") }
            override fun callbackFail(msg: String, data: JSONObject) { calls.add("fail $msg $data") }
        })
        handler.onResult(0, "done")
        handler.onResult(2, "no")
        // Code 0 goes to callbackOk and code 2 goes to callbackFail. Both carry the code as
        // errCode in the data.
        assertEquals(listOf("ok done {\"errCode\":0}", "fail no {\"errCode\":2}"), calls)
    }

    @Test
    fun cmObserverIntelligenceRegistersNotifiesAndDropsObserversWithTheirOwner() {
        val observers = object : CMObserverIntelligence<StringBuilder>() {}
        val owner = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        val bound = StringBuilder()
        val free = StringBuilder()
        observers.addListener(owner.get(), bound)
        observers.add(free)
        // Adding the same observer twice keeps one copy, so free gets a single x.
        observers.add(free)
        observers.forEach { it.append("x") }
        assertEquals("x x", "$bound $free")
        // Destroying the owner drops the observers bound to it, while free ones stay.
        owner.pause().stop().destroy()
        assertEquals(listOf(free), observers.snapshot())
    }
}
