/*
 * Shows a full-screen recovery message that closes itself when its button is pressed; start
 * launches it from any Context.
 */
package com.briderix.ui.conclusions

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import com.briderix.R

class RecoveryActivity : AppCompatActivity() {

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, RecoveryActivity::class.java)
            context.startActivity(intent)
        }
    }
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_recovery)
        // Locks portrait on every API level except 26 (O), where the orientation is left unset.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        // Fullscreen is set twice: once through the window flag and once through the decor view's
        // system UI flag.
        window?.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_FULLSCREEN
        // Finishing just returns to whatever launched this screen.
        findViewById<Button>(R.id.buttonGotIt).setOnClickListener { finish() }
    }
}
