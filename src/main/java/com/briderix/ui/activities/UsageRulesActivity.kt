/*
 * Shows the usage rules layout as a plain screen with no presenter. Its on-screen back button does
 * the same as the system back action, which closes the screen by default.
 */
package com.briderix.ui.activities

import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import androidx.appcompat.app.AppCompatActivity
import com.briderix.R

class UsageRulesActivity : AppCompatActivity() {
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_usage_rules)

        findViewById<ImageButton>(R.id.btn_back).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                onBackPressed()
            }
            
        })
    }
}
