/*
 * Lists exercises as tappable cards with a title, an optional muscle-group label and an image
 * loaded by Glide. refreshData replaces the whole list and rebinds every row. Each bound card
 * passes its own exercise to the constructor's listener.
 */
package com.briderix.recycler.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.briderix.R
import com.briderix.data.Exercise
import kotlinx.android.synthetic.main.list_exercise_item.view.*

class ExerciseAdapter(
    val shouldDisplayMuscleGroup: Boolean = true,
    private val onClickListener: (Exercise) -> Unit
) : RecyclerView.Adapter<ExerciseAdapter.ExerciseViewHolder>() {

    private val exercises = arrayListOf<Exercise>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ExerciseViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.list_exercise_item, parent, false)
        return ExerciseViewHolder(view)
    }

    override fun getItemCount() = exercises.size

    override fun onBindViewHolder(holder: ExerciseViewHolder, position: Int) {
        holder.bindExercise(exercises[position])
    }

    fun refreshData(newExercises: Collection<Exercise>) {
        exercises.clear()
        exercises.addAll(newExercises)
        notifyDataSetChanged()
    }

    // It is declared inner so binding can read the adapter's shouldDisplayMuscleGroup and
    // onClickListener.
    inner class ExerciseViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        fun bindExercise(exercise: Exercise) = with(itemView) {
            textViewExerciseTitle.text = exercise.title
            // When the label is turned off, the text is set to an empty string on every bind, so
            // recycled rows drop an older label.
            if (shouldDisplayMuscleGroup) {
                textViewExerciseTempo.text = context.getString(exercise.muscleGroup.stringRes)
            } else {
                textViewExerciseTempo.text = ""
            }
            if (exercise.imageUrl.isNotEmpty()) {
                Glide
                    .with(context)
                    .load(exercise.imageUrl)
                    .into(imageViewExercise)
            } else Glide.with(context).clear(imageViewExercise)
            // The listener captures the bound Exercise rather than a position, so a tap needs no
            // index lookup.
            cardViewExercise.setOnClickListener { onClickListener(exercise) }
        }

    }
}
