/*
 * Adds an Authorization header and an Accept-Language header to each outgoing OkHttp request, but
 * only while DataManager holds an access token. The token is sent exactly as stored, with no
 * scheme prefix added.
 */
package com.briderix.mvp.model.interceptor

import com.briderix.extensions.logD
import com.briderix.mvp.model.DataManager

import java.util.Locale

import javax.inject.Inject

import okhttp3.Interceptor
import okhttp3.Response

class AuthenticationInterceptor @Inject constructor(private val dataManager : DataManager) :  Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val original = chain.request()
        // With no token the request goes out untouched, so requests made before login carry no
        // Accept-Language header either.
        val token : String = dataManager.readAccessToken() ?: return chain.proceed(original)
        val locale = Locale.getDefault().language
        logD(this, "locale : $locale")
        // Only "ru" and English ("en", sent as "eng") are passed through; everything else is sent as "ua"
        val language = when (locale) {
            "uk" -> "ua"
            "ru" -> locale
            "en" -> "eng"
            else -> { "ua" }
        }
        // Builder.header replaces any existing header of the same name instead of adding a second
        // value.
        val request = original.newBuilder()
            .header("Authorization", token)
            .header("Accept-Language", language)
            .method(original.method(), original.body())
            .build()

        return chain.proceed(request)
    }
}
