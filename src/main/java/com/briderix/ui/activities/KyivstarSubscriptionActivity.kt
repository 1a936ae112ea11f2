/*
 * Asks the user a yes/no question and reports the answer to the calling activity: RESULT_OK for
 * yes and result code 0 (RESULT_CANCELED) for no, finishing in both cases.
 */
package com.briderix.ui.activities

import android.app.Activity
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.briderix.R

import kotlinx.android.synthetic.main.activity_kyivstar_subscription.*

class KyivstarSubscriptionActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_kyivstar_subscription)

        buttonYesPlease.setOnClickListener {
            setResult(Activity.RESULT_OK)
            finish()
        }

        buttonNoThanks.setOnClickListener {
            setResult(0)
            finish()
        }

    }
}
