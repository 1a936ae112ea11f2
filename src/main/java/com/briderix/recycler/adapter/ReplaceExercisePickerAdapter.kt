/*
 * Lists replacement exercises with one radio button each and tracks a single chosen row.
 * selectedItem starts at 0, so the first exercise counts as picked until the user taps another. A
 * radio click stores the row's position and rebinds the whole list, so only the row matching
 * selectedItem stays checked. exerciseToReplace reads the choice back from the same index.
 */
package com.briderix.recycler.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.briderix.R
import com.briderix.data.Exercise
import com.briderix.extensions.makeInvisible
import com.briderix.extensions.makeVisible
import kotlinx.android.synthetic.main.list_exercise_replace_picker_item.view.*

class ReplaceExercisePickerAdapter(val exercises: List<Exercise>) :
    RecyclerView.Adapter<ReplaceExercisePickerAdapter.ReplaceExerciseViewHolder>() {

    private var selectedItem = 0

    // Returns the first exercise when nothing was tapped. An empty list makes the index lookup
    // throw.
    fun exerciseToReplace(): Exercise {
        return exercises[selectedItem]
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ReplaceExerciseViewHolder {
        return ReplaceExerciseViewHolder(LayoutInflater.from(parent.context).inflate(
                R.layout.list_exercise_replace_picker_item, parent, false))
    }

    override fun getItemCount(): Int {
        return exercises.size
    }

    override fun onBindViewHolder(holder: ReplaceExerciseViewHolder, position: Int) {
        holder.bindExercise(exercises[position], position == selectedItem)
    }

    inner class ReplaceExerciseViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Every field, including the image, is set on each bind, so a recycled row shows no stale
         * data.
         */
        fun bindExercise(exercise: Exercise, picked: Boolean = false) {
            itemView.run {
                textViewExerciseTitle.text = exercise.title

                if (exercise.equipment.isEmpty()) {
                    // Invisible rather than gone, so the row keeps its layout space when no
                    // equipment is given.
                    textViewExerciseEquipment.makeInvisible()
                } else {
                    textViewExerciseEquipment.text = exercise.equipment
                    textViewExerciseEquipment.makeVisible()
                }

                radioButtonReplace.isChecked = picked

                radioButtonReplace.setOnClickListener {
                    // The full notifyDataSetChanged is what unchecks the previously chosen row,
                    // since onBindViewHolder compares each position against selectedItem.
                    selectedItem = adapterPosition
                    notifyDataSetChanged()
                }

                // An empty URL falls back to the local placeholder drawable, so the ImageView
                // always gets a new load and never keeps a recycled image.
                if (exercise.imageUrl.isNotEmpty()) {
                    Glide.with(context)
                            .load(exercise.imageUrl)
                            .apply(RequestOptions().optionalCenterCrop())
                            .into(imageViewExercise)
                } else {
                    Glide.with(context)
                            .load(R.drawable.workout_placeholder)
                            .apply(RequestOptions().optionalCenterCrop())
                            .into(imageViewExercise)
                }
            }
        }
    }
}
