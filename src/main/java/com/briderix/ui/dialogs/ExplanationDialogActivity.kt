/*
 * Shows a dismissable dialog whose title and list of explanations depend on an integer type taken
 * from the launch intent. The start helpers put that type under EXTRA_EXPLANATION_TYPE, and
 * onCreate reads it into explanationType. Only when the extra is present does initContent pick the
 * title and the Explanation list for that type and give the list to a RecyclerView. Tapping the
 * close button or the transparent background finishes the activity.
 */
package com.briderix.ui.dialogs

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ImageButton
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.briderix.R
import com.briderix.data.Explanation
import com.briderix.extensions.logD
import com.briderix.recycler.adapter.DialogExplanationAdapter

class ExplanationDialogActivity : Activity() {

    companion object {
        const val EXTRA_EXPLANATION_TYPE = "com.fitstar.explanation_activity.TYPE"
        /**
         * These three values are the types the dialog knows. getDialogTitle and getExplanations
         * branch on them, and any other int gives an empty title and an empty list.
         */
        const val EXPLANATION_INTENSITY = 0
        const val EXPLANATION_LEVEL = 1
        const val EXPLANATION_WEIGHT = 2

        fun start(context: Context, explanationType: Int) {
            val starter = Intent(context, ExplanationDialogActivity::class.java)
            starter.putExtra(EXTRA_EXPLANATION_TYPE, explanationType)
            context.startActivity(starter)
        }

        /**
         * Does the same as start(context, EXPLANATION_LEVEL).
         */
        fun startPhysicalLevelExplanation(context: Context) {
            val starter = Intent(context, ExplanationDialogActivity::class.java)
            starter.putExtra(EXTRA_EXPLANATION_TYPE, EXPLANATION_LEVEL)
            context.startActivity(starter)
        }
    }

    /**
     * Holds the type read in onCreate. getDialogTitle and getExplanations both read it, so it must
     * be set before initContent runs.
     */
    var explanationType = EXPLANATION_INTENSITY

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_explanation_dialog)
        // Without the extra, initContent is skipped, so the title and list keep whatever the
        // layout defines. If the extra exists but is not an int, getIntExtra returns
        // EXPLANATION_INTENSITY.
        if (intent.hasExtra(EXTRA_EXPLANATION_TYPE)) {
            explanationType = intent.getIntExtra(EXTRA_EXPLANATION_TYPE, EXPLANATION_INTENSITY)
            logD("explanation TYPE = $explanationType")
            initContent()
        }
        findViewById<ImageButton>(R.id.imageButtonDismissDialog).setOnClickListener { finish() }
        findViewById<ConstraintLayout>(R.id.layoutTransparentBackground).setOnClickListener { finish() }
    }

    private fun initContent() {
        val content = getDialogTitle()
        findViewById<TextView>(R.id.textViewDialogTitle).text = content
        val explanations = getExplanations()
        val adapter = DialogExplanationAdapter(explanations)
        findViewById<RecyclerView>(R.id.recyclerExplanations).adapter = adapter
        // The RecyclerView lays out no rows until it has both an adapter and a layout manager, so
        // both are attached here.
        findViewById<RecyclerView>(R.id.recyclerExplanations).layoutManager = LinearLayoutManager(this)
    }

    /**
     * For example, type 2 gives the weight string as the title, and type 5 gives an empty string.
     */
    private fun getDialogTitle() : String = when(explanationType) {
        EXPLANATION_INTENSITY -> getString(R.string.exercise_intensity)
        EXPLANATION_LEVEL -> getString(R.string.physical_level_dialog_title)
        EXPLANATION_WEIGHT -> getString(R.string.weight)
        else -> ""
    }

    private fun getExplanations(): List<Explanation> = when (explanationType) {
        EXPLANATION_INTENSITY -> getIntensityExplanations()
        EXPLANATION_LEVEL -> getLevelExplanation()
        EXPLANATION_WEIGHT -> getWeightExplanations()
        else -> listOf()
    }

    /**
     * Returns three entries in low, middle, high order, each pairing a level label with its
     * explanation text, all resolved from string resources when called.
     */
    private fun getLevelExplanation(): List<Explanation> {
        return mutableListOf(
                Explanation(getString(R.string.physical_level_low), getString(R.string.physical_level_low_explanation)),
                Explanation(getString(R.string.physical_level_middle), getString(R.string.physical_level_middle_explanation)),
                Explanation(getString(R.string.physical_level_high), getString(R.string.physical_level_high_explanation))
        )
    }

    /**
     * Follows the same low, middle, high order for exercise intensity.
     */
    private fun getIntensityExplanations(): List<Explanation> {
        return mutableListOf(
                Explanation(getString(R.string.intensity_low), getString(R.string.intensity_low_explanation)),
                Explanation(getString(R.string.intensity_middle), getString(R.string.intensity_middle_explanation)),
                Explanation(getString(R.string.intensity_high), getString(R.string.intensity_high_explanation))
        )
    }

    /**
     * Follows the same three-entry order for weight.
     */
    private fun getWeightExplanations(): List<Explanation> {
        return mutableListOf(
                Explanation(getString( R.string.weight_low_weight), getString(R.string.weight_low_explanation)),
                Explanation(getString(R.string.weight_medium), getString(R.string.weight_medium_explanation)),
                Explanation(getString(R.string.weight_high), getString(R.string.weight_high_explanation))
        )
    }
}
