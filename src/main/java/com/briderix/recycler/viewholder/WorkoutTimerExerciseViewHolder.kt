/*
 * Shows one timed exercise as a RecyclerView row whose progress bar widens in dp, up to the screen
 * width minus the image column. bind fills the title, time, equipment and image, empties the bar
 * and cancels any animators left from the row's earlier use. bindActive then sets the tick icon
 * and starts a yellow linear fill that resumes from the time already elapsed. startPreview runs a
 * separate gray fill that drops back to zero when it ends, and makeComplete shows a full gray bar
 * with the tick.
 */
package com.briderix.recycler.viewholder

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.res.Resources
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.briderix.R
import com.briderix.data.Exercise
import com.briderix.extensions.durationToTimerString
import com.briderix.extensions.dpToPx
import com.briderix.extensions.logD
import com.briderix.extensions.makeInvisible
import com.briderix.extensions.makeVisible
import com.briderix.extensions.pxToDp
import com.briderix.workout.ExercisePreview
import com.briderix.workout.TimerExercise
import com.briderix.workout.WorkoutState

class WorkoutTimerExerciseViewHolder(item: View) : RecyclerView.ViewHolder(item), ExercisePreview {
    /**
     * Holds the active exercise's animator, set by continueExercise and cancelled in bind.
     */
    var animation: ValueAnimator? = null
    private var previewAnimation: ValueAnimator? = null

    companion object {
        /**
         * Width in dp left for the image column, taken off the screen width.
         */
        const val IMAGE_VIEW_WIDTH = 100
    }

    /**
     * Full bar width in dp, read once per holder from the system display metrics, so a screen 400
     * dp wide gives 300.
     */
    private val screenWidth =
        Resources.getSystem().displayMetrics.widthPixels.pxToDp() - IMAGE_VIEW_WIDTH

    fun bind(timerExercise: TimerExercise) {
        setExercise(timerExercise.exercise)
        setProgressBar()
        // Cancel the previous runs so their update listeners stop resizing this recycled row's bar.
        animation?.cancel()
        previewAnimation?.cancel()
        // Rows after the active index are not done yet, so their tick is hidden, while earlier
        // rows keep the icon state they already had.
        if (adapterPosition > WorkoutState.activeExerciseIndex) {
            itemView.findViewById<ImageView>(R.id.imageViewExerciseCompleteIcon).makeInvisible()
        }
    }

    /**
     * Empties the bar by setting its width to zero.
     */
    private fun setProgressBar() {
        itemView.findViewById<LinearLayout>(R.id.layoutVideoProgress).apply {
            val layoutParams = layoutParams
            layoutParams.width = 0
            this.layoutParams = layoutParams
        }
    }

    fun bindActive(timerExercise: TimerExercise, startingTime: Long) {
        // The active row and all rows before it show the tick, and later rows hide it.
        if (adapterPosition <= WorkoutState.activeExerciseIndex) {
            itemView.findViewById<ImageView>(R.id.imageViewExerciseCompleteIcon).makeVisible()
        } else {
            itemView.findViewById<ImageView>(R.id.imageViewExerciseCompleteIcon).makeInvisible()
        }

        // The exercise time is in seconds and becomes milliseconds here, so startingTime must also
        // be in milliseconds.
        continueExercise(
            startingTime,
            timerExercise.exercise.exerciseData.time.toLong() * 1000L
        )
    }

    private fun setExercise(exercise: Exercise) {
        itemView.findViewById<TextView>(R.id.textViewExerciseTitle).text = exercise.title

        val time = exercise.exerciseData.time.durationToTimerString()
        itemView.findViewById<TextView>(R.id.textViewExerciseTime).text = time
        itemView.findViewById<TextView>(R.id.textViewWorkoutEquip).text = exercise.equipment

        // Glide loads the image asynchronously into the row's image view.
        Glide.with(itemView.context)
            .load(exercise.imageUrl)
            .into(itemView.findViewById<ImageView>(R.id.imageViewWorkoutExercise))

        itemView.findViewById<LinearLayout>(R.id.layoutVideoProgress).apply {
            val layoutParams = layoutParams
            layoutParams.width = 0
            this.layoutParams = layoutParams
        }
    }

    private fun continueExercise(startingTime: Long, exerciseDuration: Long) {
        // Cancelling the preview runs its end listener, which zeroes the bar before the yellow
        // fill starts.
        previewAnimation?.cancel()
        val color =
            ResourcesCompat.getColor(itemView.resources, R.color.yellow, null)
        itemView.findViewById<LinearLayout>(R.id.layoutVideoProgress).setBackgroundColor(color)
        // The share of time already spent, scaled to the bar: 15000 ms of a 60000 ms exercise on a
        // 300 dp bar starts at 75 dp.
        val startingPosition = (startingTime.toDouble() / (exerciseDuration)) * screenWidth
        logD("starting animation position $startingPosition")
        val animator = ValueAnimator.ofInt(
            startingPosition.toInt(),
            screenWidth
        )
        animator.addUpdateListener {
            val animationValue = it.animatedValue as Int
            itemView.findViewById<LinearLayout>(R.id.layoutVideoProgress).apply {
                // The cast needs the bar's parent to be a FrameLayout, and the animated value is
                // in dp, so it is turned into pixels.
                val layoutParams = layoutParams as FrameLayout.LayoutParams
                layoutParams.width = animationValue.dpToPx()
                this.layoutParams = layoutParams
            }
        }
        animator.duration = exerciseDuration
        animator.interpolator = LinearInterpolator()
        animator.start()
        // Kept so that a later bind can stop this run on a recycled row.
        animation = animator
    }

    /**
     * Sets the finished look directly, with no animator, as a full-width gray bar with the tick
     * shown.
     */
    fun makeComplete() {
        itemView.findViewById<LinearLayout>(R.id.layoutVideoProgress).apply {
            val layoutParams = layoutParams
            layoutParams.width = screenWidth.dpToPx()
            this.layoutParams = layoutParams
        }
        val color =
            ResourcesCompat.getColor(itemView.resources, R.color.backgroundColorGray, null)
        itemView.findViewById<LinearLayout>(R.id.layoutVideoProgress).setBackgroundColor(color)
        itemView.findViewById<ImageView>(R.id.imageViewExerciseCompleteIcon).makeVisible()
    }

    /**
     * duration is in milliseconds and covers the whole fill from empty to full.
     */
    override fun startPreview(duration: Int) {
        val color =
            ResourcesCompat.getColor(itemView.resources, R.color.previewProgressGray, null)
        itemView.findViewById<LinearLayout>(R.id.layoutVideoProgress).setBackgroundColor(color)
        // A preview always fills from zero. Its animator is kept apart from animation, and bind or
        // the exercise's start cancels it.
        val animator = ValueAnimator.ofInt(0, screenWidth)
        animator.addUpdateListener {
            val animationValue = it.animatedValue as Int
            itemView.findViewById<LinearLayout>(R.id.layoutVideoProgress).apply {
                val layoutParams = layoutParams as FrameLayout.LayoutParams
                layoutParams.width = animationValue.dpToPx()
                this.layoutParams = layoutParams
            }
        }
        animator.duration = duration.toLong()
        animator.interpolator = LinearInterpolator()
        animator.start()
        previewAnimation = animator
        animator.addListener(
            object : AnimatorListenerAdapter() {
                // ValueAnimator also calls onAnimationEnd when cancelled, so a cancel from bind or
                // continueExercise clears the bar as well.
                override fun onAnimationEnd(animation: Animator?) {
                    super.onAnimationEnd(animation)
                    // Reset the progress bar once the preview has finished
                    itemView.findViewById<LinearLayout>(R.id.layoutVideoProgress).apply {
                        val layoutParams = layoutParams
                        layoutParams.width = 0
                        this.layoutParams = layoutParams
                    }
                }
            }
        )
    }
}
