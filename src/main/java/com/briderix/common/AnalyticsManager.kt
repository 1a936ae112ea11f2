/*
 * Sends registration events, each with one source parameter, to both Firebase Analytics and the
 * Facebook app-events logger. Call initialize once before any log call. Until then both loggers
 * are null, and the log methods drop events without error.
 */
package com.briderix.common

import android.app.Application
import android.content.Context
import android.os.Bundle
import com.facebook.appevents.AppEventsLogger
import com.google.firebase.analytics.FirebaseAnalytics

object AnalyticsManager {

    private var appEventsLogger: AppEventsLogger? = null
    private var firebaseAnalytics: FirebaseAnalytics? = null

    private const val REGISTRATION_EVENT = "registration"
    private const val REGISTER_BY_KYIVSTAR = "registrationKyivstar"
    private const val SOURCE_PARAMETER = "source"

    /**
     * Puts parameter under the source key and logs that one bundle under the same event name to
     * each logger that is set.
     */
    fun logRegistrationAnalytics(parameter: String) {
        val parameterBundle = Bundle().apply {
            putString(SOURCE_PARAMETER, parameter)
        }
        firebaseAnalytics?.logEvent(REGISTRATION_EVENT, parameterBundle)
        appEventsLogger?.logEvent(REGISTRATION_EVENT, parameterBundle)
    }

    fun logKyivstarRegistrationAnalytics(parameter: String) {
        val parameterBundle = Bundle().apply {
            putString(SOURCE_PARAMETER, parameter)
        }
        firebaseAnalytics?.logEvent(REGISTER_BY_KYIVSTAR, parameterBundle)
        appEventsLogger?.logEvent(REGISTER_BY_KYIVSTAR, parameterBundle)
    }

    fun initialize(context: Context, application: Application) {
        // Either logger being set counts as initialized, so a second call throws rather than
        // replacing the loggers.
        if (appEventsLogger != null || firebaseAnalytics != null)
            throw Exception("AnalyticsManager has been already initialized")
        AppEventsLogger.activateApp(application)
        appEventsLogger = AppEventsLogger.newLogger(context)
        firebaseAnalytics = FirebaseAnalytics.getInstance(context)
    }
}
