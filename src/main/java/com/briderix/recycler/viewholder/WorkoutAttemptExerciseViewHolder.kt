/*
 * Binds one exercise row of a workout attempt list and animates a bar across the row to show
 * progress. bind resets the bar and fills in the texts and image. It expands the nested input list
 * only when the row's adapter position equals WorkoutState.activeExerciseIndex. The nested
 * WorkoutResultInputsAdapter reports each finished set, which widens a yellow bar by one share,
 * and the finished exercise, which fills the bar gray and shows the complete icon. startPreview
 * sweeps a gray bar over a given time, and its animator is kept so that a later bind or completion
 * can cancel it.
 */
package com.briderix.recycler.viewholder

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.res.Resources
import android.view.View
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.briderix.R
import com.briderix.data.Attempt
import com.briderix.data.Exercise
import com.briderix.enums.WeightType
import com.briderix.extensions.dpToPx
import com.briderix.extensions.logD
import com.briderix.extensions.makeInvisible
import com.briderix.extensions.makeVisible
import com.briderix.extensions.pxToDp
import com.briderix.recycler.adapter.WorkoutResultInputsAdapter
import com.briderix.recycler.listener.OnAttemptCompleteListener
import com.briderix.recycler.listener.OnAttemptExerciseCompleteListener
import com.briderix.ui.dialogs.ExplanationDialogActivity
import com.briderix.workout.AttemptExercise
import com.briderix.workout.ExercisePreview
import com.briderix.workout.WorkoutState

class WorkoutAttemptExerciseViewHolder(item: View) : RecyclerView.ViewHolder(item), ExercisePreview {

    companion object {
        /**
         * Length in milliseconds of each per-set step of the progress bar.
         */
        private const val ANIMATION_DURATION = 300L
        /**
         * Width in dp, the same unit as screenWidth, taken off the screen width.
         */
        private const val IMAGE_VIEW_WIDTH = 100
    }

    // Full progress bar width in dp: screen width minus the exercise image
    private val screenWidth = Resources.getSystem().displayMetrics.widthPixels.pxToDp() - IMAGE_VIEW_WIDTH

    /**
     * Set by the owner of the list to receive each finished attempt and the finished exercise;
     * when null, these events only update this row.
     */
    var attemptExerciseListener: OnAttemptExerciseCompleteListener? = null
    /**
     * A new adapter is built on each bind of the active row; it is kept so that clearInputs can
     * refresh it after the row stops being active.
     */
    private var progressInputAdapter: WorkoutResultInputsAdapter? = null
    /**
     * Holds the last preview animator so that bind and makeComplete can stop it.
     */
    private var previewAnimation: ValueAnimator? = null

    /**
     * The bar is reset to zero width before the completion check, so that a completed row ends
     * fully filled even when this holder last showed a row in progress; the animation is only
     * handed on to the inputs adapter.
     */
    fun bind(workoutExercise: AttemptExercise, animation: Animation) {
        val exercise = workoutExercise.exercise
        // A preview still running from an earlier bind stops before this row is set up.
        previewAnimation?.cancel()
        setAttempts(exercise)
        setExerciseTitle(exercise)
        setExerciseImage(exercise)
        setEquipment(exercise)
        setExpandableInfo(exercise)
        setProgressBar()
        // Called before activeExerciseIndex and isComplete are read below.
        WorkoutState.checkCorrectState()
        if (adapterPosition == WorkoutState.activeExerciseIndex) {
            itemView.findViewById<ConstraintLayout>(R.id.exerciseInputExpandableLayout).visibility = View.VISIBLE
            setProgressInputs(workoutExercise, animation)
        } else {
            itemView.findViewById<ConstraintLayout>(R.id.exerciseInputExpandableLayout).visibility = View.GONE
            clearInputs()
        }

        // Checked last so that the full bar and the icon override the reset done earlier in bind.
        if (WorkoutState.isComplete(adapterPosition)) {
            makeComplete()
        }
    }

    /**
     * A recycled holder keeps the width it had for a previous row, so the width is set to zero
     * here.
     */
    private fun setProgressBar() {
        val layoutParams = itemView.findViewById<LinearLayout>(R.id.layoutVideoProgress).layoutParams
        layoutParams.width = 0
        itemView.findViewById<LinearLayout>(R.id.layoutVideoProgress).layoutParams = layoutParams
    }

    /**
     * The bar grows by one equal share per set, with attempt.set counted from 1. For example,
     * screenWidth 260 dp and maxAttempts 4 give a share of 65, so set 2 animates from 65 to 130
     * dp. When maxAttempts is 0 only the color changes.
     */
    private fun setProgress(attempt: Attempt, maxAttempts: Int) {
        val progressBarColor = ResourcesCompat.getColor(itemView.resources, R.color.yellow, null)
        itemView.findViewById<LinearLayout>(R.id.layoutVideoProgress).setBackgroundColor(progressBarColor)
        if (maxAttempts > 0) {
            val start = screenWidth / maxAttempts * (attempt.set - 1)
            val end = screenWidth / maxAttempts * attempt.set
            val viewAnimator = ValueAnimator.ofInt(start, end)
            viewAnimator.addUpdateListener {
                val position = it.animatedValue as Int
                viewAnimator.logD("animation position $position start $start end $end")
                // The cast expects the bar's parent to be a FrameLayout and throws otherwise.
                val layoutParams = itemView.findViewById<LinearLayout>(R.id.layoutVideoProgress).layoutParams as FrameLayout.LayoutParams
                // Animated values are in dp and are turned back into pixels for the layout.
                layoutParams.width = position.dpToPx()
                itemView.findViewById<LinearLayout>(R.id.layoutVideoProgress).layoutParams = layoutParams
            }

            viewAnimator.duration = ANIMATION_DURATION
            viewAnimator.interpolator = LinearInterpolator()
            viewAnimator.start()
        }
    }

    /**
     * A set count of zero or less shows empty text instead of the plural string.
     */
    private fun setAttempts(exercise: Exercise) {
        val attempts = exercise.exerciseData.sets
        if (attempts > 0) {
            itemView.findViewById<TextView>(R.id.textViewAttempts).text = itemView.context.resources.getQuantityString(R.plurals.n_attempts, attempts, attempts)
        } else {
            itemView.findViewById<TextView>(R.id.textViewAttempts).text = ""
        }
    }

    private fun setExerciseTitle(exercise: Exercise) {
        itemView.findViewById<TextView>(R.id.textViewExerciseTitle).text = exercise.title
    }

    private fun setExerciseImage(exercise: Exercise) {
        with(Glide.with(itemView.context).load(exercise.imageUrl)) {
            into(itemView.findViewById<ImageView>(R.id.imageViewWorkoutExercise))
        }
        // Hidden on each bind so that a reused row doesn't keep the icon of a previous row;
        // makeComplete shows it again.
        itemView.findViewById<ImageView>(R.id.imageViewExerciseCompleteIcon).makeInvisible()
    }

    private fun setEquipment(exercise: Exercise) {
        itemView.findViewById<TextView>(R.id.textViewWorkoutEquip).text = exercise.equipment
    }

    /**
     * The intensity text is the same string for every exercise; the weight label comes from
     * WeightType.fromString, and a null type clears it.
     */
    private fun setExpandableInfo(exercise: Exercise) {
        itemView.findViewById<TextView>(R.id.textViewIntensity).text = itemView.context.getString(R.string.mid_intensity)
        val type = exercise.exerciseData.weightType
        if (type != null) {
            val weightType = WeightType.fromString(type)
            itemView.findViewById<TextView>(R.id.textViewWeight).text = itemView.context.getString(weightType.weightTypeId)

        } else itemView.findViewById<TextView>(R.id.textViewWeight).text = ""
        itemView.findViewById<ImageButton>(R.id.imageButtonIntensityInfo).setOnClickListener {
            ExplanationDialogActivity.start(itemView.context, ExplanationDialogActivity.EXPLANATION_INTENSITY)
        }
        itemView.findViewById<ImageButton>(R.id.imageButtonWeightInfo).setOnClickListener {
            ExplanationDialogActivity.start(itemView.context, ExplanationDialogActivity.EXPLANATION_WEIGHT)
        }
    }

    /**
     * setHasStableIds is called before the adapter is attached, since RecyclerView rejects that
     * change once an adapter has observers.
     */
    private fun setProgressInputs(exercise: AttemptExercise, animation: Animation) {
        progressInputAdapter = WorkoutResultInputsAdapter(exercise, animation)
        progressInputAdapter?.setHasStableIds(true)
        itemView.findViewById<RecyclerView>(R.id.recyclerViewExerciseProgress).layoutManager = LinearLayoutManager(itemView.context)
        itemView.findViewById<RecyclerView>(R.id.recyclerViewExerciseProgress).adapter = progressInputAdapter
        progressInputAdapter?.onAttemptCompleteListener = (object : OnAttemptCompleteListener {
            // The owner is told first, then this row animates its share of the bar.
            override fun onAttemptComplete(attempt: Attempt, maxAttempts: Int) {
                attemptExerciseListener?.onAttemptComplete(attempt)
                setProgress(attempt, maxAttempts)
            }

            // WorkoutState is updated first, so this row's completion and the owner's callback
            // both run after the state change.
            override fun onExerciseComplete() {
                WorkoutState.completeActiveExercise()
                makeComplete()
                attemptExerciseListener?.onExerciseComplete()
            }
        })
    }

    private fun clearInputs() {
        // Refreshes the adapter left from an earlier active bind; it does nothing if this holder
        // was never the active row.
        progressInputAdapter?.notifyDataSetChanged()
    }

    /**
     * Sweeps the bar from 0 to screenWidth dp over duration milliseconds, then the end listener
     * sets it back to zero width.
     */
    override fun startPreview(duration: Int) {
        val progressBarColor = ResourcesCompat.getColor(itemView.resources, R.color.previewProgressGray, null)
        itemView.findViewById<LinearLayout>(R.id.layoutVideoProgress).setBackgroundColor(progressBarColor)

        val viewAnimator = ValueAnimator.ofInt(0, screenWidth)
        viewAnimator.addUpdateListener {
            val position = it.animatedValue as Int
            val layoutParams = itemView.findViewById<LinearLayout>(R.id.layoutVideoProgress).layoutParams as FrameLayout.LayoutParams
            layoutParams.width = position.dpToPx()
            itemView.findViewById<LinearLayout>(R.id.layoutVideoProgress).layoutParams = layoutParams
        }

        viewAnimator.duration = duration.toLong()
        viewAnimator.interpolator = LinearInterpolator()
        viewAnimator.start()
        previewAnimation = viewAnimator

        // onAnimationEnd also runs when the animator is cancelled, so a cancelled preview resets
        // the bar to zero width too.
        viewAnimator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator?) {
                super.onAnimationEnd(animation)
                val layoutParams = itemView.findViewById<LinearLayout>(R.id.layoutVideoProgress).layoutParams
                layoutParams.width = 0
                itemView.findViewById<LinearLayout>(R.id.layoutVideoProgress).layoutParams = layoutParams
            }
        })
    }

    private fun makeComplete() {
        // The cancel comes before the full width is set, because cancelling makes the preview's
        // end listener set the width to zero, and doing it later would empty the completed bar.
        previewAnimation?.cancel()
        val layoutParams = itemView.findViewById<LinearLayout>(R.id.layoutVideoProgress).layoutParams
        layoutParams.width = screenWidth.dpToPx()
        itemView.findViewById<LinearLayout>(R.id.layoutVideoProgress).layoutParams = layoutParams
        itemView.findViewById<LinearLayout>(R.id.layoutVideoProgress).layoutParams = layoutParams

        // The finished bar turns gray, unlike the yellow used for per-set progress.
        val progressBarColor = ResourcesCompat.getColor(itemView.resources, R.color.backgroundColorGray, null)
        itemView.findViewById<ImageView>(R.id.imageViewExerciseCompleteIcon).makeVisible()
        itemView.findViewById<LinearLayout>(R.id.layoutVideoProgress).setBackgroundColor(progressBarColor)
    }
}
