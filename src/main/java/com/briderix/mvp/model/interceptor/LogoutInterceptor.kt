package com.briderix.mvp.model.interceptor

import com.briderix.FitStarApplication
import com.briderix.mvp.model.DataManager
import com.briderix.repository.DataRepositoryImpl
import com.briderix.ui.activities.BaseActivity
import com.briderix.ui.activities.LoginPhoneNumberActivity

import okhttp3.Interceptor
import okhttp3.Response

class LogoutInterceptor(val dataManager: DataManager) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val response: Response = chain.proceed(chain.request())

        val url = response.request().url().encodedPath()

        // A 401 from activation or logout itself is passed back without clearing the session or
        // opening the login screen.
        if (response.code() == 401 && (url.contains("users/activate") || url.contains("/users/logout"))) {
            return response
        }

        // Request denied by the server: log out and return to the login screen
        if (response.code() == 401) {
            dataManager.logOut()
            DataRepositoryImpl.saveUser(null)
            goToLogin()
        }
        return response
    }

    /**
     * The Intent is built and started from the application context, not from an activity; its
     * "error" extra makes the login screen say why the user has to sign in again.
     */
    private fun goToLogin() {
        val intent = BaseActivity.getBaseStartIntent(FitStarApplication.instance.applicationContext, LoginPhoneNumberActivity::class.java, true)
            .putExtra("error", true)
        FitStarApplication.instance.startActivity(intent)
    }
}
