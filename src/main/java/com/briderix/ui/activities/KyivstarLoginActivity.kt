/*
 * Shows a web login page in a WebView and returns the "ticket" query parameter of the first URL
 * the page tries to open to the calling activity. onCreate sets up the WebView client, then clears
 * all cookies. The login URL, with a locale parameter added, is loaded only in the cookie-clearing
 * callback. Any navigation the page starts is intercepted instead of loaded, and this ends the
 * activity with RESULT_OK.
 */
package com.briderix.ui.activities

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.webkit.CookieManager
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.appcompat.app.AppCompatActivity

import com.briderix.R
import com.briderix.extensions.logD

import kotlinx.android.synthetic.main.activity_kyivstar_login.*

class KyivstarLoginActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_kyivstar_login)

        setupWebView()

        removeAllCookies()
    }

    private fun removeAllCookies() {
        val cookieManager = CookieManager.getInstance()
        // The load starts from the callback, so the page is requested only after the stored
        // cookies have been removed.
        cookieManager.removeAllCookies { loadUrl() }
    }

    private fun loadUrl() {
        val url = getString(R.string.kyivstar_login_url)
        // The resource URL must already contain a query string, because the locale is appended
        // with "&".
        val fullUrl = url + "&locale=${BaseActivity.getLocale()}"
        webViewKyivstarLogin.loadUrl(fullUrl)
    }

    private fun setupWebView() {

        val webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                logD(this, "shouldOverrideUrlLoading url: ${request?.url}")

                readCASTGC(request?.url)

                // Returning true stops the WebView from opening the URL. readCASTGC has already
                // finished the activity by this point.
                return true
            }
        }

        webViewKyivstarLogin.webViewClient = webViewClient

        val webSettings = webViewKyivstarLogin.settings
        webSettings.javaScriptEnabled = true
    }


    private fun readCASTGC(url: Uri?) {
        // This is null when the URL is null or has no "ticket" parameter. The result is still
        // RESULT_OK, and the caller then skips the Kyivstar login.
        val ksToken = url?.getQueryParameter("ticket")

        val resultIntent = Intent()
        resultIntent.putExtra("KSToken", ksToken)

        setResult(Activity.RESULT_OK, resultIntent)
        finish()
    }


    companion object {
        fun start(context: Context) {
            val starter = Intent(context, KyivstarLoginActivity::class.java)
            context.startActivity(starter)
        }

        fun startIntent(context: Context): Intent {
            return Intent(context, KyivstarLoginActivity::class.java)
        }
    }
}
