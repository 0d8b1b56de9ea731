/*
 * Runs once when the process starts, in a fixed order. It stores the context, then registers nine
 * interface-to-class pairs plus a set holding RefreshTimer. Last, it asks the LoginService for a
 * device-id login.
 */
package com.alvaza.chargebao

import android.app.Application
import app.core.AdPresenter
import app.core.AlertMgr
import app.core.AliPayBindActions
import app.core.AliPayBindPresenter
import app.core.AppContextHolder
import app.core.BaseRegistry
import app.core.BatteryCoolingObserver
import app.core.ChargeManager
import app.core.CoolingScene
import app.core.DailyWithdrawManager
import app.core.DailyWithdrawMgrImpl
import app.core.LoginService
import app.core.RefreshTimer
import app.core.RewardAdPresenter
import app.core.ServiceFactory
import app.core.SignInPresenter
import app.core.SignInAlertObserver
import app.core.AccountMgr
import app.core.UserSession
import app.core.WithdrawPresenter
import com.alvaza.chargebao.core.alert.AlertMgrImpl
import com.alvaza.chargebao.core.charge.ChargeMgrImpl

/** The app: sets the context holders, fills the registries with each service's implementation and logs the device in. */
class ChargeBaoApp : Application() {
    override fun onCreate() {
        super.onCreate()
        // Comes before BaseRegistry.init and the login call, so the holder already has the context
        // when they run.
        AppContextHolder.setAppContext(this)
        // Each key is an interface and each value its implementing class; e.g. AccountMgr maps to
        // WithdrawPresenter and SignInPresenter to SignInAlertObserver. With mapOf, a repeated key
        // would keep only its last pair.
        BaseRegistry.init(
            this, mapOf(
                ChargeManager::class.java to ChargeMgrImpl::class.java,
                DailyWithdrawManager::class.java to DailyWithdrawMgrImpl::class.java,
                AccountMgr::class.java to WithdrawPresenter::class.java,
                LoginService::class.java to UserSession::class.java,
                AliPayBindActions::class.java to AliPayBindPresenter::class.java,
                AdPresenter::class.java to RewardAdPresenter::class.java,
                SignInPresenter::class.java to SignInAlertObserver::class.java,
                CoolingScene::class.java to BatteryCoolingObserver::class.java,
                AlertMgr::class.java to AlertMgrImpl::class.java,
            ), setOf(RefreshTimer::class.java)
        )
        // Runs after BaseRegistry.init, so the LoginService lookup happens once the registry has
        // been given its map.
        ServiceFactory.getInstance().getService(LoginService::class.java).loginWithDeviceId()
    }
}
