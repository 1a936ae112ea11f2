/*
 * Shows a blog article in a WebView, either by loading a URL or by rendering HTML that is passed
 * in. Callers launch it with startWithLink or startWithContent. onCreate checks the content extra
 * first, so content wins if both extras are present. A missing or blank link ends the activity at
 * once with RESULT_INVALID_LINK, and the toolbar back button simply finishes it.
 */
package com.briderix.ui.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.webkit.WebView
import android.widget.ImageButton
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.briderix.R
import com.briderix.extensions.logE

class BlogWebViewActivity : AppCompatActivity() {

    companion object {

        const val EXTRA_LINK = "com.fitstar.blog_web_view_activity.EXTRA_LINK"
        const val EXTRA_CONTENT = "com.fitstar.blog_web_view_activity.EXTRA_CONTENT"
        const val EXTRA_TITLE = "com.fitstar.blog_web_view_activity.EXTRA_TITLE"
        private const val MIME_TYPE = "text/html"
        private const val ENCODING = "utf-8"

        /**
         * Both start helpers use startActivity, so only a caller that launches this activity for a
         * result would receive this code.
         */
        const val RESULT_INVALID_LINK = 12

        fun startWithLink(context: Context, link: String) {
            Intent(context, BlogWebViewActivity::class.java).run {
                putExtra(EXTRA_LINK, link)
                context.startActivity(this)
            }
        }

        fun startWithContent(context: Context, content: String, articleTitle: String) {
            Intent(context, BlogWebViewActivity::class.java).run {
                putExtra(EXTRA_CONTENT, content)
                putExtra(EXTRA_TITLE, articleTitle)
                context.startActivity(this)
            }
        }
    }

    var currentContent = ""
    var currentLink = ""
    var title = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_blog_web_view)
        findViewById<ImageButton>(R.id.buttonBackToolbar).setOnClickListener { finish() }
        if (intent.hasExtra(EXTRA_CONTENT)) {
            // If the content extra is present but null, the error is logged and an empty string is
            // used, so the page holds only the style block.
            currentContent = intent.getStringExtra(EXTRA_CONTENT) ?: run {
                logE("error in blog web view intent")
                ""
            }
            title = intent.getStringExtra(EXTRA_TITLE) ?: ""
            setupWebViewWithContent()
        } else {
            currentLink = intent.getStringExtra(EXTRA_LINK) ?: ""
            // A missing extra becomes "" above, so this check rejects both an absent link and one
            // made only of whitespace.
            if (currentLink.isBlank()) {
                setResult(RESULT_INVALID_LINK)
                finish()
            } else {
                setupWebView()
            }
        }

    }

    private fun setupWebViewWithContent() {
        findViewById<TextView>(R.id.textViewToolbarTitle).text = title
        findViewById<WebView>(R.id.webViewBlog).loadDataWithBaseURL(
            null,
            "<style>img{display: inline;height: auto;max-width: 100%;}</style>$currentContent",
            MIME_TYPE,
            ENCODING,
            null
        )
    }

    private fun setupWebView() {
        // The link is loaded exactly as given, without checking its scheme.
        findViewById<WebView>(R.id.webViewBlog).loadUrl(currentLink)
    }


}
