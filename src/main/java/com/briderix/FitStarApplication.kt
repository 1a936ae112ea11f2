package com.briderix

import android.app.Application
import com.facebook.FacebookSdk
import com.briderix.common.AnalyticsManager
import com.briderix.di.ApplicationComponent
import com.briderix.di.DaggerApplicationComponent
import com.briderix.di.NetworkingModule
import com.google.firebase.FirebaseApp

class FitStarApplication : Application() {

    var workoutTypeToOpen: String? = null

    override fun onCreate() {
        super.onCreate()

        FirebaseApp.initializeApp(this)
        FacebookSdk.setApplicationId(resources.getString(R.string.facebook_app_id))
        // This throws if called a second time, so it belongs here, where it runs once per process.
        AnalyticsManager.initialize(this, this)

        // Set after the SDKs are initialised. instance before this point throws, because
        // it is lateinit.
        instance = this
    }


    /**
     * Each call builds a new component, so callers never share its objects. The system property
     * api.url points the app at another backend, such as the stand-in on this machine.
     */
    val applicationComponent: ApplicationComponent
        get() = DaggerApplicationComponent.builder()
            .networkingModule(NetworkingModule(System.getProperty("api.url", "https://api.workout-service.example/")))
            .build()

    companion object {
        lateinit var instance: FitStarApplication
            private set
    }
}
