/*
 * Shows one input row per planned set of an exercise and records a result for each finished set,
 * using one of two layouts: a single reps field, or left and right reps fields when the exercise
 * is two-sided. The shared counter WorkoutState.currentAttempt decides which row is editable; the
 * row whose position equals it is unlocked and all others are locked. Ticking the done box on that
 * row writes an Attempt into exercise.attempts, increments the counter, tells the listener, and
 * then either reports that the exercise is complete or rebinds this row and the next one so
 * editing moves down. The init block must seed the counter before any row is bound, because
 * binding reads it.
 */
package com.briderix.recycler.adapter

import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.briderix.R
import com.briderix.data.Attempt
import com.briderix.data.ExerciseData
import com.briderix.enums.WeightType
import com.briderix.extensions.makeItGone
import com.briderix.extensions.makeVisible
import com.briderix.extensions.toEditable
import com.briderix.recycler.listener.OnAttemptCompleteListener
import com.briderix.workout.AttemptExercise
import com.briderix.workout.WorkoutState

/**
 * The attempts list is indexed by row position, so it needs at least as many entries as
 * exerciseData.sets has rows. hintAnimation is started on the checked hint box of the first row of
 * the first exercise.
 */
class WorkoutResultInputsAdapter(
    val exercise: AttemptExercise,
    val hintAnimation: Animation
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Gets each recorded attempt and the end of the exercise. When it is null, results are still
     * written into exercise.attempts and the counter still advances, but no one is told.
     */
    var onAttemptCompleteListener: OnAttemptCompleteListener? = null

    /**
     * Rebuilds the shared counter from the data instead of trusting its old value. For example,
     * attempts with set values 1, 2, -1, -1 give currentAttempt = 2, so the third row (position 2)
     * becomes the editable one.
     */
    init {
        WorkoutState.currentAttempt = 0
        exercise.attempts.forEach {
            if (it.set != -1) {
                WorkoutState.currentAttempt++
            }
        }
    }

    companion object {
        /**
         * Delay in milliseconds before the first-row hint boxes fade. The checked hint starts 400
         * ms after this.
         */
        const val DELAY_ANIMATION_TIME = 5000L
    }

    /**
     * viewType is ignored: the whole adapter uses one layout, picked by isTwoSide.
     * onBindViewHolder has to make the same choice for its casts to succeed.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (exercise.exercise.isTwoSide) {
            createWorkoutResultInputsTsViewHolder(parent)
        } else createWorkoutResultInputsViewHolder(parent)
    }

    /**
     * One row per planned set, whether or not it has been recorded yet.
     */
    override fun getItemCount() = exercise.exercise.exerciseData.sets

    /**
     * The cast matches the holder made in onCreateViewHolder, because both branch on the same
     * isTwoSide flag.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (exercise.exercise.isTwoSide) bindTwoSideViewHolder(
            holder as WorkoutResultInputsTsViewHolder,
            position
        )
        else bindOneSideViewHolder(holder as WorkoutResultInputsViewHolder, position)
    }

    private fun bindTwoSideViewHolder(
        holder: WorkoutResultInputsTsViewHolder,
        position: Int
    ) {
        // A completed exercise hides every row, so the list takes up no space while the holders
        // stay in place.
        if (exercise.isComplete) {
            holder.bindCompleteTwoSideExercise()
        } else {
            holder.bindTwoSideExercise(exercise.exercise.exerciseData, exercise.attempts[position])
        }
    }

    private fun bindOneSideViewHolder(
        holder: WorkoutResultInputsViewHolder,
        position: Int
    ) {
        if (exercise.isComplete) {
            holder.bindComplete()
        } else {
            holder.bind(exercise.exercise.exerciseData, exercise.attempts[position])
        }
    }

    /**
     * Inflates with attachToRoot false, as RecyclerView requires, so the list can attach the row
     * itself.
     */
    private fun createWorkoutResultInputsTsViewHolder(parent: ViewGroup): WorkoutResultInputsTsViewHolder {
        val v = LayoutInflater.from(parent.context)
            .inflate(R.layout.list_workout_expandable_two_side_item, parent, false)
        return WorkoutResultInputsTsViewHolder(v)
    }

    private fun createWorkoutResultInputsViewHolder(parent: ViewGroup): WorkoutResultInputsViewHolder {
        val v = LayoutInflater.from(parent.context)
            .inflate(R.layout.list_exercise_progress_item, parent, false)
        return WorkoutResultInputsViewHolder(v)
    }

    /**
     * Completion is judged by the shared counter, not by the attempts list. With 3 sets, the
     * counter goes from 2 to 3 on the third tick, and 3 >= 3 returns true.
     */
    fun isExerciseComplete() = WorkoutState.currentAttempt >= exercise.exercise.exerciseData.sets

    /**
     * Holder for the one-sided layout: a reps field, a weight field, a done box and two hint
     * boxes.
     */
    inner class WorkoutResultInputsViewHolder(item: View) : RecyclerView.ViewHolder(item) {
        /**
         * Used once the whole exercise is complete. bind sets visibility back to visible, so a
         * recycled holder does not stay hidden.
         */
        fun bindComplete() {
            with(itemView) {
                visibility = View.GONE
            }
        }

        /**
         * Rebuilds the whole row state on every bind, because recycled holders keep the listeners,
         * focusability and text from their last row.
         */
        fun bind(exerciseData: ExerciseData, attempt: Attempt) {
            with(itemView) {
                visibility = View.VISIBLE
                // Only the row whose position equals the shared counter is editable. Rows above it
                // are finished and rows below it are still waiting.
                val isCurrentAttemptReps = WorkoutState.currentAttempt == adapterPosition

                setHints(exerciseData)

                // Own-weight exercises have no weight to enter. INVISIBLE (not GONE) keeps the
                // fields' space, so rows stay aligned.
                if (exerciseData.weightType == WeightType.OWN_WEIGHT.weightType) {
                    findViewById<TextView>(R.id.textViewWorkoutWeight).visibility = View.INVISIBLE
                    findViewById<EditText>(R.id.editTextWorkoutWeight).visibility = View.INVISIBLE
                } else {
                    findViewById<TextView>(R.id.textViewWorkoutWeight).visibility = View.VISIBLE
                    findViewById<EditText>(R.id.editTextWorkoutWeight).visibility = View.VISIBLE
                }

                // The editable row gets the focus listeners, the unlocked fields, the focus and
                // the done handler. The other branch only locks and hides.
                if (isCurrentAttemptReps) {
                    // The fading hints appear only on the very first set of the first exercise in
                    // the workout.
                    if (WorkoutState.currentAttempt == 0
                        && WorkoutState.activeExerciseIndex == 0
                    ) {
                        findViewById<CheckBox>(R.id.checkBoxHintChecked).makeVisible()
                        // Handler() with no looper binds to the calling thread's looper, which
                        // during binding is the main thread. The runnable fades the unchecked hint
                        // after 5000 ms through the private extension below.
                        Handler().postDelayed(
                            { findViewById<CheckBox>(R.id.checkBoxHintUnchecked).setHintAnimOn() },
                            DELAY_ANIMATION_TIME
                        )
                        // Runs 400 ms after the first fade, at 5400 ms. It fades the checked hint
                        // and then plays the shared hintAnimation on it.
                        Handler().postDelayed({
                            findViewById<CheckBox>(R.id.checkBoxHintChecked).setHintAnimOn()
                            findViewById<CheckBox>(R.id.checkBoxHintChecked).startAnimation(
                                hintAnimation
                            )
                        }, DELAY_ANIMATION_TIME+ 400)
                    }
                    // The focus listeners must be in place before requestFocus below, so the first
                    // focus change already strips the suffix.
                    setEditTextBehaviour()
                    // unlockViews restores focusability only. The done box becomes clickable again
                    // because setOnClickListener below sets clickable on the view.
                    unlockViews()
                    findViewById<EditText>(R.id.editTextWorkoutAttempts).requestFocus()
                    findViewById<CheckBox>(R.id.checkBoxDone).setOnClickListener(object :
                        View.OnClickListener {
                        override fun onClick(v: View?) {
                            findViewById<CheckBox>(R.id.checkBoxHintChecked).clearAnimation()
                            // Both readers may rewrite a blank field to show 0 before the Attempt
                            // is built, so the row shows the values that were stored.
                            val reps = handleReps()
                            val weight = handleWeight()
                            // The set number is one-based (position 0 records set 1). The second
                            // reps slot stays 0 because a one-sided exercise has no other side.
                            val attempt =
                                Attempt(adapterPosition + 1, reps, 0, weight, System.currentTimeMillis())

                            // Replaces the placeholder at this position, so a later init or rebind
                            // sees a set number other than -1 for this row.
                            exercise.attempts[adapterPosition] = attempt
                            // Must run before isExerciseComplete and the rebinds, because both
                            // read the counter to decide what to do next.
                            WorkoutState.incrementCurrentAttempt()

                            onAttemptCompleteListener?.onAttemptComplete(
                                attempt,
                                exerciseData.sets
                            )

                            // Drops focus from the done box before the rows change.
                            findViewById<CheckBox>(R.id.checkBoxDone).clearFocus()

                            // On the last set, the listener is told and no rebind happens here. On
                            // earlier sets, rebinding this row locks it and shows its saved
                            // values, and rebinding the next row makes it editable because its
                            // position now equals the counter.
                            if (isExerciseComplete()) {
                                onAttemptCompleteListener?.onExerciseComplete()
                            } else {
                                notifyItemChanged(adapterPosition)
                                notifyItemChanged(adapterPosition + 1)
                            }
                        }
                    })
                } else {
                    // Locked rows also lose both hint boxes, so a recycled holder from the first
                    // row does not keep showing them.
                    lockViews()
                    findViewById<CheckBox>(R.id.checkBoxHintChecked).makeItGone()
                    findViewById<CheckBox>(R.id.checkBoxHintUnchecked).makeItGone()
                }

                // Fills recorded values back into the fields, for example reps 12 and weight 40.0
                // become "12  <repeats>" and "40.0 <kg>". The box is ticked only on rows that are
                // no longer editable.
                if (attempt.set != -1) {
                    val repsText = attempt.reps.toString() + "  " + context.getString(R.string.repeats)
                    findViewById<EditText>(R.id.editTextWorkoutAttempts).text =
                        repsText.toEditable()
                    val weightText = attempt.weight.toString() + " " + context.getString(R.string.kg)
                    findViewById<EditText>(R.id.editTextWorkoutWeight).text =
                        weightText.toEditable()
                    if (!isCurrentAttemptReps)
                        findViewById<CheckBox>(R.id.checkBoxDone).isChecked = true
                }
            }
        }

        /**
         * Reads the number before the first space, so "12  repeats" gives 12. A blank field counts
         * as 0 and is rewritten as "0 <repeats>", so the row shows what was recorded.
         */
        fun handleReps(): Int {
            val repsText =
                itemView.findViewById<EditText>(R.id.editTextWorkoutAttempts).text.toString()
                    .substringBefore(" ")
            val reps: Int
            if (repsText.isBlank()) {
                reps = 0
                // Clears the current text first, then assigns the zero text with its suffix.
                itemView.findViewById<EditText>(R.id.editTextWorkoutAttempts).text.clear()
                val repsFinalText =
                    reps.toString() + " " + itemView.context.getString(R.string.repeats)
                itemView.findViewById<EditText>(R.id.editTextWorkoutAttempts)
                    .text = repsFinalText.toEditable()
            } else {
                reps = repsText.toInt()
            }
            return reps
        }

        fun handleWeight(): Double {
            val weightText =
                itemView.findViewById<EditText>(R.id.editTextWorkoutWeight).text.toString()
                    .substringBefore(" ")
            return if (weightText.isBlank()) {
                val weightFinalText =
                    0.0.toString() + " " + itemView.context.getString(R.string.kg)
                itemView.findViewById<EditText>(R.id.editTextWorkoutWeight)
                    .text = weightFinalText.toEditable()
                0.0
            } else {
                weightText.toDoubleOrNull() ?: 0.0
            }
        }

        /**
         * Turns off both focus flags on the input fields, so a finished or future row cannot be
         * edited. Clicks on its done box are disabled too.
         */
        private fun lockViews() {
            itemView.findViewById<CheckBox>(R.id.checkBoxDone).isClickable = false
            itemView.findViewById<EditText>(R.id.editTextWorkoutWeight).isFocusableInTouchMode =
                false
            itemView.findViewById<EditText>(R.id.editTextWorkoutWeight).isFocusable = false
            itemView.findViewById<EditText>(R.id.editTextWorkoutAttempts).isFocusable = false
            itemView.findViewById<EditText>(R.id.editTextWorkoutAttempts).isFocusableInTouchMode =
                false
        }

        /**
         * Restores both focus flags. The done box is left alone because the click listener set in
         * bind makes it clickable.
         */
        private fun unlockViews() {
            itemView.findViewById<EditText>(R.id.editTextWorkoutWeight).isFocusableInTouchMode =
                true
            itemView.findViewById<EditText>(R.id.editTextWorkoutWeight).isFocusable = true
            itemView.findViewById<EditText>(R.id.editTextWorkoutAttempts).isFocusable = true
            itemView.findViewById<EditText>(R.id.editTextWorkoutAttempts).isFocusableInTouchMode =
                true
        }

        /**
         * Fields show a unit suffix only while unfocused. Gaining focus strips it, leaving just
         * the number to edit. Losing focus adds it back and passes focus to the other field, so
         * focus moves between reps and weight.
         */
        private fun setEditTextBehaviour() {
            itemView.findViewById<EditText>(R.id.editTextWorkoutAttempts)
                .setOnFocusChangeListener(object : View.OnFocusChangeListener {
                    override fun onFocusChange(v: View?, hasFocus: Boolean) {
                        val attemptsText =
                            itemView.findViewById<EditText>(R.id.editTextWorkoutAttempts).text
                        // Blank fields are left alone, so the hint stays visible and no bare
                        // suffix appears.
                        if (attemptsText.isBlank())
                            return
                        if (hasFocus) {
                            val attemptsWithoutSuffix = attemptsText.toString().substringBefore(" ")
                            itemView.findViewById<EditText>(R.id.editTextWorkoutAttempts)
                                .text = attemptsWithoutSuffix.toEditable()
                        } else {
                            // A space means the suffix is already there (for example, text set by
                            // bind). Returning here stops a second suffix from being added.
                            if (attemptsText.contains(" "))
                                return
                            val attemptsWithSuffix =
                                attemptsText.toString() + "  " + itemView.context.getString(R.string.repeats)
                            itemView.findViewById<EditText>(R.id.editTextWorkoutAttempts)
                                .text = attemptsWithSuffix.toEditable()
                            // Moves focus on to the weight field once the reps entry has its
                            // suffix. The weight listener sends focus back the same way.
                            itemView.findViewById<EditText>(R.id.editTextWorkoutWeight)
                                .requestFocus()
                        }
                    }
                })

            // Mirrors the reps listener for the weight field, using a one-space "<kg>" suffix and
            // passing focus back to the reps field.
            itemView.findViewById<EditText>(R.id.editTextWorkoutWeight)
                .setOnFocusChangeListener(object : View.OnFocusChangeListener {
                    override fun onFocusChange(v: View?, hasFocus: Boolean) {
                        val weightText =
                            itemView.findViewById<EditText>(R.id.editTextWorkoutWeight).text
                        if (weightText.isBlank())
                            return
                        if (hasFocus) {
                            val weightWithoutSuffix = weightText.toString().substringBefore(" ")
                            itemView.findViewById<EditText>(R.id.editTextWorkoutWeight)
                                .text = weightWithoutSuffix.toEditable()
                        } else {
                            if (weightText.contains(" "))
                                return
                            val weightWithSuffix =
                                weightText.toString() + " " + itemView.context.getString(R.string.kg)
                            itemView.findViewById<EditText>(R.id.editTextWorkoutWeight)
                                .text = weightWithSuffix.toEditable()
                            itemView.findViewById<EditText>(R.id.editTextWorkoutAttempts)
                                .requestFocus()
                        }
                    }
                })
        }

        /**
         * Sets the row label and the planned values as hints, so empty fields show the target reps
         * and the weight level to use.
         */
        private fun setHints(exerciseData: ExerciseData) {
            // Labels are one-based: position 0 reads "<attempt> 1".
            val attemptText =
                (itemView.context.getString(R.string.attempt) + " ${adapterPosition + 1}")
            itemView.findViewById<TextView>(R.id.textViewWorkoutAttempt).text = attemptText

            val repsText =
                exerciseData.reps.toString() + " " + itemView.context.getString(R.string.repeats)
            itemView.findViewById<EditText>(R.id.editTextWorkoutAttempts).hint =
                repsText

            // Maps the stored weight type to a hint text. Any value not matched falls back to the
            // middle-weight text.
            val weightText: String = when (exerciseData.weightType) {
                WeightType.HEAVY_WEIGHT.weightType -> itemView.context.getString(R.string.weight_heavy)
                WeightType.MIDDLE_WEIGHT.weightType -> itemView.context.getString(R.string.weight_middle)
                WeightType.LOW_WEIGHT.weightType -> itemView.context.getString(R.string.weight_low)
                WeightType.OWN_WEIGHT.weightType -> itemView.context.getString(R.string.weight_own)
                else -> itemView.context.getString(R.string.weight_middle)
            }
            itemView.findViewById<EditText>(R.id.editTextWorkoutWeight).hint =
                weightText
        }
    }

    /**
     * Holder for the two-sided layout. It has separate left and right reps fields but shares one
     * weight field and one done box.
     */
    inner class WorkoutResultInputsTsViewHolder(item: View) : RecyclerView.ViewHolder(item) {
        fun bindCompleteTwoSideExercise() {
            with(itemView) {
                visibility = View.GONE
            }
        }

        /**
         * Follows the same steps as the one-sided bind, but uses the Ts view ids and records both
         * sides in one Attempt.
         */
        fun bindTwoSideExercise(exerciseData: ExerciseData, attempt: Attempt) {
            with(itemView) {
                visibility = View.VISIBLE
                val isCurrentAttemptReps = WorkoutState.currentAttempt == adapterPosition

                setHints(exerciseData)

                if (exerciseData.weightType == WeightType.OWN_WEIGHT.weightType) {
                    findViewById<TextView>(R.id.textViewWorkoutWeightTs).visibility =
                        View.INVISIBLE
                    findViewById<EditText>(R.id.editTextWorkoutWeightTs).visibility =
                        View.INVISIBLE
                } else {
                    findViewById<TextView>(R.id.textViewWorkoutWeightTs).visibility =
                        View.VISIBLE
                    findViewById<EditText>(R.id.editTextWorkoutWeightTs).visibility =
                        View.VISIBLE
                }
                // Only the checked hint box exists here, so just the 5400 ms fade-and-animate step
                // is posted.
                if (isCurrentAttemptReps) {
                    if (WorkoutState.currentAttempt == 0
                        && WorkoutState.activeExerciseIndex == 0
                    ) {
                        findViewById<CheckBox>(R.id.checkBoxHintCheckedTs).makeVisible()
                        Handler().postDelayed({
                            findViewById<CheckBox>(R.id.checkBoxHintCheckedTs).setHintAnimOn()
                            findViewById<CheckBox>(R.id.checkBoxHintCheckedTs).startAnimation(
                                hintAnimation
                            )
                        }, DELAY_ANIMATION_TIME + 400)
                    }

                    setEditTextBehaviour()
                    unlockViews()
                    // The right reps field takes focus first. Unlike the one-sided row, focus is
                    // not passed on after a field gets its suffix.
                    findViewById<EditText>(R.id.editTextWorkoutAttemptsRight).requestFocus()
                    findViewById<CheckBox>(R.id.checkBoxDoneTs).setOnClickListener(object :
                        View.OnClickListener {
                        override fun onClick(v: View?) {
                            findViewById<CheckBox>(R.id.checkBoxHintCheckedTs).clearAnimation()
                            // Each side is read on its own, so a blank left field gives 0 even if
                            // the right one has a value.
                            val repsLeft =
                                handleReps(findViewById(R.id.editTextWorkoutAttemptsLeft))
                            val repsRight =
                                handleReps(findViewById(R.id.editTextWorkoutAttemptsRight))
                            val weight = handleWeight()
                            // Left reps go into the first reps slot and right reps into the slot
                            // that bind later shows as repsOther.
                            val attempt =
                                Attempt(
                                    adapterPosition + 1,
                                    repsLeft,
                                    repsRight,
                                    weight,
                                    System.currentTimeMillis()
                                )
                            // From here on it matches the one-sided handler: store, increment the
                            // counter, notify, then complete or rebind this row and the next.
                            exercise.attempts[adapterPosition] = attempt
                            WorkoutState.incrementCurrentAttempt()

                            onAttemptCompleteListener?.onAttemptComplete(
                                attempt,
                                exerciseData.sets
                            )

                            findViewById<CheckBox>(R.id.checkBoxDoneTs).clearFocus()
                            if (isExerciseComplete()) {
                                onAttemptCompleteListener?.onExerciseComplete()
                            } else {
                                notifyItemChanged(adapterPosition)
                                notifyItemChanged(adapterPosition + 1)
                            }
                        }
                    })
                } else {
                    // Locked rows hide the checked hint, and lockViews disables all three fields
                    // and the done box.
                    findViewById<CheckBox>(R.id.checkBoxHintCheckedTs).makeItGone()
                    lockViews()
                }

                // Left shows attempt.reps and right shows attempt.repsOther, each with a two-space
                // "<repeats_ts>" suffix. The weight is written into the shared field.
                if (attempt.set != -1) {
                    val repsLeftText =
                        attempt.reps.toString() + "  " + context.getString(R.string.repeats_ts)
                    val repsRightText =
                        attempt.repsOther.toString() + "  " + context.getString(R.string.repeats_ts)
                    findViewById<EditText>(R.id.editTextWorkoutAttemptsLeft).text =
                        repsLeftText.toEditable()
                    findViewById<EditText>(R.id.editTextWorkoutAttemptsRight).text =
                        repsRightText.toEditable()
                    val weightText = attempt.weight.toString() + " " + context.getString(R.string.kg)
                    findViewById<EditText>(R.id.editTextWorkoutWeightTs).text =
                        weightText.toEditable()
                    if (!isCurrentAttemptReps)
                        findViewById<CheckBox>(R.id.checkBoxDoneTs).isChecked = true
                }
            }
        }

        /**
         * Takes the field as a parameter, so the same parsing serves both sides. A blank side
         * becomes 0 and is rewritten with a single-space suffix.
         */
        fun handleReps(editText: EditText): Int {
            val repsText =
                editText.text.toString().substringBefore(" ")
            val reps: Int
            if (repsText.isBlank()) {
                reps = 0
                editText.text.clear()
                val repsFinalText =
                    reps.toString() + " " + (itemView.context.getString(R.string.repeats_ts))
                editText.text = repsFinalText.toEditable()
            } else {
                reps = repsText.toInt()
            }
            return reps
        }

        /**
         * Reads the shared two-sided weight field with the same rules as the one-sided
         * handleWeight: blank gives 0.0 and the text is rewritten, text that does not parse gives
         * 0.0.
         */
        fun handleWeight(): Double {
            val weightText =
                itemView.findViewById<EditText>(R.id.editTextWorkoutWeightTs).text.toString()
                    .substringBefore(" ")
            return if (weightText.isBlank()) {
                val weightFinalText =
                    0.0.toString() + " " + itemView.context.getString(R.string.kg)
                itemView.findViewById<EditText>(R.id.editTextWorkoutWeightTs)
                    .text = weightFinalText.toEditable()
                0.0
            } else {
                weightText.toDoubleOrNull() ?: 0.0
            }
        }

        /**
         * Turns off both focus flags on all three fields of this row and disables clicks on its
         * done box.
         */
        private fun lockViews() {
            itemView.findViewById<CheckBox>(R.id.checkBoxDoneTs).isClickable = false
            itemView.findViewById<EditText>(R.id.editTextWorkoutWeightTs).isFocusableInTouchMode =
                false
            itemView.findViewById<EditText>(R.id.editTextWorkoutWeightTs).isFocusable = false
            itemView.findViewById<EditText>(R.id.editTextWorkoutAttemptsLeft).isFocusable = false
            itemView.findViewById<EditText>(R.id.editTextWorkoutAttemptsRight).isFocusable = false
            itemView.findViewById<EditText>(R.id.editTextWorkoutAttemptsLeft)
                .isFocusableInTouchMode =
                false
            itemView.findViewById<EditText>(R.id.editTextWorkoutAttemptsRight)
                .isFocusableInTouchMode =
                false
        }

        /**
         * Restores focusability on all three fields. The done box becomes clickable again through
         * setOnClickListener in bind.
         */
        private fun unlockViews() {
            itemView.findViewById<EditText>(R.id.editTextWorkoutWeightTs).isFocusableInTouchMode =
                true
            itemView.findViewById<EditText>(R.id.editTextWorkoutWeightTs).isFocusable = true
            itemView.findViewById<EditText>(R.id.editTextWorkoutAttemptsLeft).isFocusable = true
            itemView.findViewById<EditText>(R.id.editTextWorkoutAttemptsRight).isFocusable = true
            itemView.findViewById<EditText>(R.id.editTextWorkoutAttemptsLeft)
                .isFocusableInTouchMode =
                true
            itemView.findViewById<EditText>(R.id.editTextWorkoutAttemptsRight)
                .isFocusableInTouchMode =
                true
        }

        /**
         * Each reps field strips its suffix on focus and adds it back when focus is lost. Instead
         * of moving focus to another field, each one calls clearFocus on itself.
         */
        private fun setEditTextBehaviour() {
            itemView.findViewById<EditText>(R.id.editTextWorkoutAttemptsRight)
                .setOnFocusChangeListener(object : View.OnFocusChangeListener {
                    override fun onFocusChange(v: View?, hasFocus: Boolean) {
                        val attemptsText =
                            itemView.findViewById<EditText>(R.id.editTextWorkoutAttemptsRight).text
                        if (attemptsText.isBlank())
                            return
                        if (hasFocus) {
                            val attemptsWithoutSuffix = attemptsText.toString().substringBefore(" ")
                            itemView.findViewById<EditText>(R.id.editTextWorkoutAttemptsRight)
                                .text = attemptsWithoutSuffix.toEditable()
                        } else {
                            // A space means the suffix is already present, so the listener stops
                            // here and does not clear focus.
                            if (attemptsText.contains(" "))
                                return
                            val attemptsWithSuffix =
                                attemptsText.toString() + "  " + itemView.context.getString(R.string.repeats_ts)
                            itemView.findViewById<EditText>(R.id.editTextWorkoutAttemptsRight)
                                .text = attemptsWithSuffix.toEditable()
                            // Clears focus from this field after its suffix is added.
                            itemView.findViewById<EditText>(R.id.editTextWorkoutAttemptsRight)
                                .clearFocus()
                        }
                    }
                })

            itemView.findViewById<EditText>(R.id.editTextWorkoutAttemptsLeft)
                .setOnFocusChangeListener(object : View.OnFocusChangeListener {
                    override fun onFocusChange(v: View?, hasFocus: Boolean) {
                        val attemptsText =
                            itemView.findViewById<EditText>(R.id.editTextWorkoutAttemptsLeft).text
                        if (attemptsText.isBlank())
                            return
                        if (hasFocus) {
                            val attemptsWithoutSuffix = attemptsText.toString().substringBefore(" ")
                            itemView.findViewById<EditText>(R.id.editTextWorkoutAttemptsLeft)
                                .text = attemptsWithoutSuffix.toEditable()
                        } else {
                            if (attemptsText.contains(" "))
                                return
                            val attemptsWithSuffix =
                                attemptsText.toString() + "  " + itemView.context.getString(R.string.repeats_ts)
                            itemView.findViewById<EditText>(R.id.editTextWorkoutAttemptsLeft)
                                .text = attemptsWithSuffix.toEditable()
                            itemView.findViewById<EditText>(R.id.editTextWorkoutAttemptsLeft)
                                .clearFocus()
                        }
                    }
                })

            // The weight field swaps its suffix the same way but does not move or clear focus.
            itemView.findViewById<EditText>(R.id.editTextWorkoutWeightTs)
                .setOnFocusChangeListener(object : View.OnFocusChangeListener {
                    override fun onFocusChange(v: View?, hasFocus: Boolean) {
                        val weightText =
                            itemView.findViewById<EditText>(R.id.editTextWorkoutWeightTs).text
                        if (weightText.isBlank())
                            return
                        if (hasFocus) {
                            val weightWithoutSuffix = weightText.toString().substringBefore(" ")
                            itemView.findViewById<EditText>(R.id.editTextWorkoutWeightTs)
                                .text = weightWithoutSuffix.toEditable()
                        } else {
                            if (weightText.contains(" "))
                                return
                            val weightWithSuffix =
                                weightText.toString() + " " + itemView.context.getString(R.string.kg)
                            itemView.findViewById<EditText>(R.id.editTextWorkoutWeightTs)
                                .text = weightWithSuffix.toEditable()
                        }
                    }
                })
        }

        /**
         * Both labels come from format strings that take the one-based set number, for example 1
         * for position 0. Both reps fields get the same planned-reps hint.
         */
        private fun setHints(exerciseData: ExerciseData) {
            val attemptLeftText =
                (String.format(
                    itemView.context.getString(R.string.attempt_left),
                    adapterPosition + 1
                ))
            val attemptRightText =
                (String.format(
                    itemView.context.getString(R.string.attempt_right),
                    adapterPosition + 1
                ))
            itemView.findViewById<TextView>(R.id.textViewWorkoutAttemptLeft).text =
                attemptLeftText
            itemView.findViewById<TextView>(R.id.textViewWorkoutAttemptRight).text =
                attemptRightText

            val repsText =
                exerciseData.reps.toString() + " " + itemView.context.getString(R.string.repeats_ts)
            itemView.findViewById<EditText>(R.id.editTextWorkoutAttemptsRight).hint =
                repsText
            itemView.findViewById<EditText>(R.id.editTextWorkoutAttemptsLeft).hint =
                repsText

            val weightText: String = when (exerciseData.weightType) {
                WeightType.HEAVY_WEIGHT.weightType -> itemView.context.getString(R.string.weight_heavy)
                WeightType.MIDDLE_WEIGHT.weightType -> itemView.context.getString(R.string.weight_middle)
                WeightType.LOW_WEIGHT.weightType -> itemView.context.getString(R.string.weight_low)
                WeightType.OWN_WEIGHT.weightType -> itemView.context.getString(R.string.weight_own)
                else -> itemView.context.getString(R.string.weight_middle)
            }
            itemView.findViewById<EditText>(R.id.editTextWorkoutWeightTs).hint =
                weightText
            // Always shows the weight field, but bindTwoSideExercise runs setHints first, so its
            // own-weight check then hides the field again for own-weight exercises.
            itemView.findViewById<EditText>(R.id.editTextWorkoutWeightTs).makeVisible()
        }
    }

    /**
     * Uses the position as the item id, so each row's id is its set index.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * Fades the given box to half opacity over 500 ms at a constant rate. Because it uses the
     * view's animator, it does not clash with the Animation later started on the same box.
     */
    fun setHintAnimOn(checkBox: CheckBox) {
        checkBox.animate()
            .setInterpolator(LinearInterpolator())
            .setDuration(500)
            .alpha(0.5f)
            .start()
    }

    /**
     * The member above and this extension would both compile to setHintAnimOn(CheckBox) on the
     * JVM. The different JVM name lets both exist, and lets binding code call box.setHintAnimOn().
     */
    @JvmName("setHintAnimOnReceiver")
    private fun CheckBox.setHintAnimOn() {
        setHintAnimOn(this)
    }
}
