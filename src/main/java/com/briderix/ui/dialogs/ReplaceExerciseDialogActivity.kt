/*
 * Shows a dialog-style screen where the user swaps one exercise of a training for an alternative
 * or drops it, then saves the training and reports the outcome as a result code. onCreate reads
 * the exercise id from the intent, inflates the layout and asks the presenter for the training.
 * The view built in initView receives that training in setSourceTraining, which fills in the
 * description, the picker list and the button listeners. The close controls and both action
 * buttons set RESULT_TRAINING_CHANGED or RESULT_TRAINING_UNCHANGED before finishing.
 */
package com.briderix.ui.dialogs

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.briderix.FitStarApplication
import com.briderix.R
import com.briderix.data.Training
import com.briderix.extensions.logD
import com.briderix.extensions.makeItGone
import com.briderix.mvp.presenter.ReplaceExerciseDialogPresenter
import com.briderix.mvp.view.ReplaceExerciseDialogView
import com.briderix.mvp.view.impl.ReplaceExerciseDialogViewImpl
import com.briderix.recycler.adapter.ReplaceExercisePickerAdapter
import com.briderix.ui.activities.BaseActivity

import java.util.Locale

import javax.inject.Inject

class ReplaceExerciseDialogActivity : BaseActivity<ReplaceExerciseDialogView, ReplaceExerciseDialogPresenter>() {

    /**
     * Stays -1 when the intent carries no id, so the lookups by id below match only an exercise
     * whose id is -1.
     */
    private var exerciseToReplaceId: Int = -1
    /**
     * Assigned only when alternatives exist. In every other case the replace button is hidden, so
     * its click handler, which reads this field, cannot run.
     */
    lateinit var adapter: ReplaceExercisePickerAdapter

    @Inject
    lateinit var replaceExercisePresenter: ReplaceExerciseDialogPresenter

    companion object {
        /**
         * The caller of startForResult matches this request code and compares the result against
         * the two codes below.
         */
        const val REQUEST_REPLACE: Int = 199
        const val RESULT_TRAINING_CHANGED: Int = 200
        const val RESULT_TRAINING_UNCHANGED: Int = 201

        private const val EXTRA_EXERCISE_TO_REPLACE_ID = "com.fitstar.replace_exercise_dialog.ID"

        /**
         * Started this way, the caller never receives the result code.
         */
        fun start(context: Context, exerciseId: Int) {
            val intent = Intent(context, ReplaceExerciseDialogActivity::class.java)
            intent.putExtra(EXTRA_EXERCISE_TO_REPLACE_ID, exerciseId)
            context.startActivity(intent)
        }

        fun startForResult(startingActivity: Activity, exerciseId: Int) {
            val intent = Intent(startingActivity, ReplaceExerciseDialogActivity::class.java)
            intent.putExtra(EXTRA_EXERCISE_TO_REPLACE_ID, exerciseId)
            startingActivity.startActivityForResult(intent, REQUEST_REPLACE)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate, so the lateinit presenter is ready if the base
        // class reads it there through initPresenter.
        FitStarApplication.instance.applicationComponent.inject(this)
        super.onCreate(savedInstanceState)

        // Portrait is locked on every API level except O.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }

        if (intent.hasExtra(EXTRA_EXERCISE_TO_REPLACE_ID)) {
            exerciseToReplaceId = intent.getIntExtra(EXTRA_EXERCISE_TO_REPLACE_ID, -1)
        }

        setContentView(R.layout.activity_replace_exercise_dialog)

        setupClose()

        // The training arrives later through the view's setSourceTraining.
        replaceExercisePresenter.getSourceTraining()
    }

    private fun setupClose() {
        findViewById<ImageButton>(R.id.imageButtonClose).setOnClickListener {
            finishActivityWithStatusUnchanged()
        }

        // Tapping the transparent area around the dialog body closes it without changes.
        findViewById<ConstraintLayout>(R.id.constraintLayoutTransparentBackground).setOnClickListener {
            finishActivityWithStatusUnchanged()
        }

        // This listener makes the body consume its own taps, so taps inside the body do not close
        // the dialog.
        findViewById<ConstraintLayout>(R.id.constraintLayoutBody).setOnClickListener {
            logD("onclick constraintLayoutBody must do nothing")
        }
    }

    override fun initView(): ReplaceExerciseDialogViewImpl {
        // An anonymous subclass is used so that setSourceTraining can call this activity's private
        // helpers.
        return object: ReplaceExerciseDialogViewImpl(this) {
            override fun setSourceTraining(training: Training) {
                setAlternatives(training)
                setButtonListeners(training)
            }
        }
    }

    private fun setAlternatives(training: Training) {

        if (training.alternativeExercises.isNotEmpty()) {
            // This is null when no entry is keyed by the exercise being replaced.
            var alternatives = training.alternativeExercises.firstOrNull { it.sourceExerciseId == exerciseToReplaceId }?.alternativeExercises
            // If the exercise is not in the training, only the replace button is hidden and the
            // other views keep their layout defaults.
            var exerciseToReplace = training.exercises.firstOrNull { it.id == exerciseToReplaceId }
                    ?: return findViewById<Button>(R.id.buttonReplace).makeItGone()

            // Example: if exercise 7 has an entry with an empty list, the text says it can be
            // removed, and the replace button and the list are hidden, leaving only skip.
            when {
                alternatives == null ||  alternatives.isEmpty() -> {
                    val textViewReplaceDescription = findViewById<TextView>(R.id.textViewReplaceDescription)
                    textViewReplaceDescription.text = getString(R.string.exercise_x_can_be_removed, exerciseToReplace.title!!.toLowerCase(Locale.ROOT))
                    val buttonReplace = findViewById<Button>(R.id.buttonReplace)
                    buttonReplace.makeItGone()
                    val recyclerViewExerciseReplacePicker = findViewById<RecyclerView>(R.id.recyclerViewExerciseReplacePicker)
                    recyclerViewExerciseReplacePicker.makeItGone()
                }
                else -> {
                    val textViewReplaceDescription = findViewById<TextView>(R.id.textViewReplaceDescription)
                    textViewReplaceDescription.text = getString(R.string.exercise_x_can_be_replaced, exerciseToReplace.title!!.toLowerCase(Locale.ROOT))
                    // The adapter holds the user's pick, which the replace button reads.
                    adapter = ReplaceExercisePickerAdapter(alternatives)
                    findViewById<RecyclerView>(R.id.recyclerViewExerciseReplacePicker).layoutManager = LinearLayoutManager(this)
                    findViewById<RecyclerView>(R.id.recyclerViewExerciseReplacePicker).adapter = adapter
                }
            }
        } else {
            // With no alternatives at all, only the replace button is hidden and the description
            // keeps its layout text.
            val buttonReplace = findViewById<Button>(R.id.buttonReplace)
            buttonReplace.makeItGone()
        }
    }

    private fun setButtonListeners(training: Training) {
        findViewById<Button>(R.id.buttonReplace).setOnClickListener {
            // The adapter returns the alternative the user selected.
            val exercise = adapter.exerciseToReplace()
            // Every exercise with a matching id is overwritten, and the training is saved once per
            // match.
            training.exercises.forEachIndexed { index, trainingExercise ->
                if (trainingExercise.id == exerciseToReplaceId) {
                    training.exercises[index] = exercise
                    saveTraining(training)
                }
            }
            // The result is reported as changed even when no exercise matched.
            finishActivityWithStatusChanged()
        }
        findViewById<Button>(R.id.buttonSkipExercise).setOnClickListener {
            // Removes every exercise with this id. The training is saved and reported as changed
            // even if nothing was removed.
            training.exercises.removeAll { exercise ->
                exercise.id == exerciseToReplaceId
            }
            saveTraining(training)
            finishActivityWithStatusChanged()
        }
    }

    private fun saveTraining(training: Training) {
        replaceExercisePresenter.saveTraining(training)
    }

    private fun finishActivityWithStatusChanged() {
        setResult(RESULT_TRAINING_CHANGED)
        finish()
    }

    private fun finishActivityWithStatusUnchanged() {
        setResult(RESULT_TRAINING_UNCHANGED)
        finish()
    }

    /**
     * The base class gets the same injected instance that this activity uses directly.
     */
    override fun initPresenter(): ReplaceExerciseDialogPresenter {
        return replaceExercisePresenter
    }
}
