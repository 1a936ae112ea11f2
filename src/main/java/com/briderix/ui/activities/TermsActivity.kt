/*
 * Shows the terms or privacy page in a web view with JavaScript enabled. The address is chosen
 * from the KEY_MODE extra, and the locale from BaseActivity is appended to it.
 */
package com.briderix.ui.activities

import android.content.res.AssetManager
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.briderix.R
import kotlinx.android.synthetic.main.activity_terms.*

class TermsActivity : AppCompatActivity() {
    companion object {
        const val KEY_MODE = "KEY_MODE"
        const val MODE_TERMS = "MODE_TERMS"
        const val MODE_PRIVACY = "TAB_PROGRAM"
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_terms)
        imageButtonClose.setOnClickListener { finish() }
        // Callers must pass one of the constants above. A missing or other value leaves the base
        // empty, so only the locale string is loaded.
        val url = when (intent.getStringExtra(KEY_MODE)) {
            MODE_TERMS -> getString(R.string.url_terms)
            MODE_PRIVACY -> getString(R.string.url_privacy)
            else -> ""
        }
        webView.settings.javaScriptEnabled = true
        webView.loadUrl(url + BaseActivity.getLocale())
    }

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

    // Hands out the assets of this activity's own Resources object.
    override fun getAssets(): AssetManager {
        return resources.assets
    }
}
