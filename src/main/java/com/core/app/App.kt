/*
 * The Application, which stores itself in instance for static access, starts Koin with the Android
 * context and two modules, and starts analytics at launch only when consent is already stored.
 * getContext depends on onCreate having run.
 */
package com.core.app

import android.app.Application
import android.content.Context
import app.routes.dsl.RouteRegistrar
import app.routes.dsl.SingleSetupLambda
import com.umeng.analytics.MobclickAgent
import lib.config.user.UserInfoStore
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module

class App : Application() {

    override fun onCreate() {
        super.onCreate()
        // Set before the modules are built, so anything they run can already call getContext.
        instance = this
        // A process holds one Koin: a new App (as in each Robolectric test) replaces the earlier one
        stopKoin()
        startKoin {
            androidContext(this@App)
            modules(listOf(module { SingleSetupLambda(this) }, module { RouteRegistrar(this) }))
        }
        // A later launch, with consent already stored, starts the SDKs here
        if (UserInfoStore.isAgreed()) initSdk()
    }

    fun appContext(): Context = this

    // Starts the SDKs once the user has agreed: analytics records nothing before this
    fun initSdk() {
        MobclickAgent.init(this)
    }

    companion object {
        /**
         * lateinit: getContext throws until onCreate has assigned this.
         */
        lateinit var instance: App

        @JvmStatic
        fun getContext(): Context = instance
    }
}
