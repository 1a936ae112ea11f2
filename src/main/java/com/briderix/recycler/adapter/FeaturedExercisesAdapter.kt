/*
 * Shows featured exercises as cards and lets callers search them by title. It keeps two lists:
 * exercises is what the RecyclerView shows, and cachedExercises is a copy taken from it after each
 * addExercises call. Setting search filters the cache into the shown list, and an empty search
 * copies the whole cache back.
 */
package com.briderix.recycler.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.briderix.FitStarApplication
import com.briderix.R
import com.briderix.data.Exercise
import kotlinx.android.synthetic.main.list_featured_exercise_item.view.*
import java.util.ArrayList

class FeaturedExercisesAdapter(
    val onExerciseClickedListener: (Exercise) -> Unit
) : RecyclerView.Adapter<FeaturedExercisesAdapter.FeaturedExercisesViewHolder>() {

    private val cachedExercises = arrayListOf<Exercise>()

    val exercises = arrayListOf<Exercise>()

    // Filters the cached exercises by title; an empty query restores the full list
    var search: String = ""
        set(value) {
            if (value.isEmpty()) {
                restoreExercises()
            } else {
                // Matches a case-insensitive substring, so "squ" keeps a title "Back Squat".
                // Matches stay in cache order.
                val exercises = cachedExercises.filter { it.title.contains(value, ignoreCase = true) }
                this.exercises.clear()
                this.exercises.addAll(exercises)
            }
            field = value
            notifyDataSetChanged()
        }

    private fun saveExercises() {
        cachedExercises.clear()
        cachedExercises.addAll(exercises)
    }

    private fun restoreExercises() {
        exercises.clear()
        exercises.addAll(cachedExercises)
    }

    /**
     * saveExercises copies the shown list into the cache, including any filtering active at that
     * moment.
     */
    fun addExercises(newExercises: ArrayList<Exercise>) {
        exercises.addAll(newExercises)
        saveExercises()
        notifyDataSetChanged()
    }

    /**
     * Only the shown list is emptied and the cache stays. Setting search afterwards, even to an
     * empty string, brings the cached exercises back.
     */
    fun clearExercises() {
        exercises.clear()
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FeaturedExercisesViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(
                R.layout.list_featured_exercise_item,
                parent, false
            )
        return FeaturedExercisesViewHolder(view)
    }

    override fun getItemCount() = exercises.size

    override fun onBindViewHolder(holder: FeaturedExercisesViewHolder, pos: Int) {
        holder.bindExercise(exercises[pos])
    }

    inner class FeaturedExercisesViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        fun bindExercise(exercise: Exercise) = with(itemView) {
            val title = exercise.title
            val imageSource = exercise.imageUrl

            if (title.isNotEmpty()) {
                textViewExerciseTitle.text = title
            } else {
                // An empty title falls back to the generic exercise string, read through the
                // application instance rather than the row's context.
                textViewExerciseTitle.text = FitStarApplication.instance.getString(R.string.exercise)
            }

            textViewExerciseMuscles.text = context.getString(exercise.muscleGroup.stringRes)

            // With no image URL, nothing is loaded or cleared, so the image view keeps whatever
            // the recycled row last showed.
            if (imageSource.isNotEmpty()) {
                Glide
                    .with(context)
                    .load(imageSource)
                    .apply(RequestOptions().optionalCenterCrop())
                    .into(imageViewExercise)
            }

            cardViewExercise.setOnClickListener { onExerciseClickedListener(exercise) }
        }
    }

}
