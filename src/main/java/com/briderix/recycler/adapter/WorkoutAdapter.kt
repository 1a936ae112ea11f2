/*
 * Shows the workout's exercises in a RecyclerView, reading the count, items and view types from
 * the shared WorkoutState object rather than from a list of its own. Each row gets a timer or an
 * attempts layout by its exerciseType, and binding pushes the preview, active and complete states
 * into the holder. Preview is a one-shot flag: startPreviewProgressBar marks the active index and
 * refreshes that row, and binding that row starts the preview and resets the flag to -1.
 * Completion events from holders go out through onExerciseCompleteListener.
 */
package com.briderix.recycler.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.briderix.R
import com.briderix.data.Attempt
import com.briderix.recycler.listener.OnAttemptExerciseCompleteListener
import com.briderix.recycler.listener.OnExerciseCompleteListener
import com.briderix.recycler.viewholder.WorkoutAttemptExerciseViewHolder
import com.briderix.recycler.viewholder.WorkoutTimerExerciseViewHolder
import com.briderix.workout.AttemptExercise
import com.briderix.workout.TimerExercise
import com.briderix.workout.WorkoutState

class WorkoutAdapter(
        private val checkBoxHintAnim: Animation
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Length handed to the holder's startPreview, set by startPreviewProgressBar before that row
     * is refreshed.
     */
    var previewDuration = 0
    var onExerciseCompleteListener: OnExerciseCompleteListener? = null

    companion object {
        const val VIEW_TYPE_TIMER_EXERCISE = 0
        const val VIEW_TYPE_ATTEMPTS_EXERCISE = 1
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Any view type other than 0 or 1 throws, so every exerciseType returned by
        // getItemViewType must be one of these constants.
        return when (viewType) {
            VIEW_TYPE_TIMER_EXERCISE -> createTimerExerciseViewHolder(parent)
            VIEW_TYPE_ATTEMPTS_EXERCISE -> createAttemptsExerciseViewHolder(parent)
            else -> throw IllegalArgumentException("Trying to inflate unsupported View Type")
        }
    }

    private fun createTimerExerciseViewHolder(parent: ViewGroup): WorkoutTimerExerciseViewHolder {
        val view: View = LayoutInflater.from(parent.context)
                .inflate(R.layout.list_workout_timer_item, parent, false)
        return WorkoutTimerExerciseViewHolder(view)
    }

    private fun createAttemptsExerciseViewHolder(parent: ViewGroup): WorkoutAttemptExerciseViewHolder {
        val view: View = LayoutInflater.from(parent.context)
                .inflate(R.layout.list_workout_expandable_item, parent, false)
        return WorkoutAttemptExerciseViewHolder(view)
    }

    override fun getItemCount(): Int {
        return WorkoutState.getExercisesSize()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        when (holder.itemViewType) {
            VIEW_TYPE_TIMER_EXERCISE -> bindTimerViewHolder(holder as WorkoutTimerExerciseViewHolder, position)
            VIEW_TYPE_ATTEMPTS_EXERCISE -> bindAttemptsViewHolder(holder as WorkoutAttemptExerciseViewHolder, position)
        }
    }

    private fun bindAttemptsViewHolder(holder: WorkoutAttemptExerciseViewHolder, position: Int) {
        // This cast assumes getItemViewType and WorkoutState agree that this position holds an
        // AttemptExercise; otherwise it throws ClassCastException.
        val exercise: AttemptExercise = WorkoutState.getExerciseByPosition(position) as AttemptExercise
        holder.bind(exercise, checkBoxHintAnim)
        // The listener is set once per holder and reads the adapter's onExerciseCompleteListener
        // at call time, so reused holders still reach whatever listener is current.
        if (holder.attemptExerciseListener == null) {
            holder.attemptExerciseListener = object : OnAttemptExerciseCompleteListener {
                override fun onAttemptComplete(attempt: Attempt) {
                    onExerciseCompleteListener?.onAttemptComplete(attempt)
                }

                override fun onExerciseComplete() {
                    onExerciseCompleteListener?.exerciseComplete()
                }
            }
        }
        // Resetting the index to -1 right after starting means a later rebind of this row does not
        // start the preview again.
        if (WorkoutState.previewExerciseIndex == position) {
            holder.startPreview(previewDuration)
            WorkoutState.previewExerciseIndex = -1
        }
    }

    private fun bindTimerViewHolder(holder: WorkoutTimerExerciseViewHolder, position: Int) {
        val exercise: TimerExercise = WorkoutState.getExerciseByPosition(position) as TimerExercise
        holder.bind(exercise)
        // The active timer starts only when no preview is pending; the seconds value becomes
        // milliseconds, so 30 turns into 30000.
        if (position == WorkoutState.activeExerciseIndex &&
                WorkoutState.previewExerciseIndex == -1
        ) {
            holder.bindActive(exercise, exercise.currentExerciseTime * 1000L)
        }
        // The preview branch sits after the active check, so on the bind that consumes the flag
        // the row previews instead of running its timer.
        if (WorkoutState.previewExerciseIndex == position) {
            holder.startPreview(previewDuration)
            WorkoutState.previewExerciseIndex = -1
        }
        if (WorkoutState.isComplete(position)) {
            holder.makeComplete()
        }
        // The click handler keeps the position from bind time and reports completion only if that
        // exercise is not already complete.
        holder.itemView.findViewById<ImageView>(R.id.imageViewExerciseCompleteIcon)
                .setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
                        if (!WorkoutState.isComplete(position)) {
                            onExerciseCompleteListener?.exerciseComplete()
                        }
                    }
                })
    }

    fun reload() {
        notifyDataSetChanged()
    }

    /**
     * IDs are simply positions, so they change whenever items shift.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getItemViewType(position: Int): Int {
        return WorkoutState.getExerciseByPosition(position).exercise.exerciseType
    }

    fun startExercise(exerciseIndex: Int) {
        notifyItemChanged(exerciseIndex)
    }

    fun startPreviewProgressBar(duration: Int) {
        // Copies the active index into the preview flag, which the next bind of that row consumes
        // and resets.
        WorkoutState.previewExerciseIndex = WorkoutState.activeExerciseIndex;
        previewDuration = duration
        notifyItemChanged(WorkoutState.previewExerciseIndex)
    }
}
