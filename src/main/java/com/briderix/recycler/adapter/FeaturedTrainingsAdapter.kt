/*
 * Shows trainings as cards and filters them by title. Items enter through addTrainings, which
 * appends to the visible list and then copies that list into a private cache. The search setter
 * rebuilds the visible list from the cache, so narrowing and widening a search works without
 * reloading data. Each bind fills in a title, a duration-and-pace line and an image, and sends a
 * card click to the constructor callback. Every change to the list is followed by
 * notifyDataSetChanged, so the whole list redraws.
 */
package com.briderix.recycler.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.briderix.FitStarApplication
import com.briderix.R
import com.briderix.custom_view.SquareImageView
import com.briderix.data.Training

import java.util.concurrent.TimeUnit

class FeaturedTrainingsAdapter(val onTrainingClickedListener: (training: Training) -> Unit) :
    RecyclerView.Adapter<FeaturedTrainingsAdapter.FeaturedTrainingsViewHolder>() {

    /**
     * Snapshot of the list, taken on each addTrainings call; the search setter filters and
     * restores from here, never from trainings.
     */
    private val cachedTrainings = arrayListOf<Training>()
    /**
     * The items currently shown, read by getItemCount and onBindViewHolder; after a non-empty
     * search it holds only the matches.
     */
    val trainings = arrayListOf<Training>()

    var search: String = ""
        set(value) {
            if (value.isEmpty()) {
                restoreTrainings()
            } else {
                // This is a case-insensitive substring match on the title. With search "run", a
                // title "Morning Run" stays and "Yoga" is dropped.
                val filtered = cachedTrainings.filter {
                    it.title.contains(value, true)
                }
                trainings.clear()
                trainings.addAll(filtered)
            }
            field = value
            // The visible list is replaced as a whole, so a full redraw is used instead of
            // per-item notifications.
            notifyDataSetChanged()
        }

    private fun saveTrainings() {
        cachedTrainings.clear()
        cachedTrainings.addAll(trainings)
    }


    private fun restoreTrainings() {
        trainings.clear()
        trainings.addAll(cachedTrainings)
    }

    fun addTrainings(newTrainings: ArrayList<Training>) {
        trainings.addAll(newTrainings)
        // Saving after the append makes the cache equal the visible list, new items included.
        saveTrainings()
        notifyDataSetChanged()
    }

    fun clearTrainings() {
        // Only the visible list is emptied and the cache keeps its items, so a later search, even
        // an empty one, can show them again.
        trainings.clear()
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FeaturedTrainingsViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(
                R.layout.list_featured_training_item,
                parent, false
            )
        return FeaturedTrainingsViewHolder(
            view
        )
    }

    override fun getItemCount(): Int {
        return trainings.size
    }


    override fun onBindViewHolder(holder: FeaturedTrainingsViewHolder, pos: Int) {
        holder.bindTraining(trainings[pos])
    }


    inner class FeaturedTrainingsViewHolder constructor(view: View) :
        RecyclerView.ViewHolder(view) {


        fun bindTraining(training: Training) {

            val trainingTitle = training.title
            val trainingRelativeUrl = training.imageUrl

            setupTempoTextView(training)

            // A blank title falls back to the generic training title string.
            if (trainingTitle.isNotEmpty()) {
                itemView.findViewById<TextView>(R.id.textViewHorizontalTrainingTitle).text =
                    trainingTitle
            } else {
                itemView.findViewById<TextView>(R.id.textViewHorizontalTrainingTitle).text =
                    FitStarApplication.instance.getString(R.string.training_title)
            }

            // No image request is made for an empty URL; the image view is cleared.
            if (trainingRelativeUrl.isNotEmpty()) {
                Glide.with(itemView.context)
                    .load(trainingRelativeUrl)
                    .apply(RequestOptions().optionalCenterCrop())
                    .into(itemView.findViewById<SquareImageView>(R.id.imageViewTraining))
            } else Glide.with(itemView.context).clear(itemView.findViewById<SquareImageView>(R.id.imageViewTraining))

            // The listener is set again on every bind and replaces the one left by the item this
            // holder showed before, so the callback always receives the training just bound.
            itemView.findViewById<CardView>(R.id.cardViewHorizontalTraining)
                .setOnClickListener { onTrainingClickedListener(training) }

        }


        private fun setupTempoTextView(training: Training) {
            val trainingDurationValue = training.duration
            val minUnit = FitStarApplication.instance.getString(R.string.min_unit)
            // Duration is held in seconds and truncated to whole minutes. For example, 1830
            // seconds gives 30, shown as "30 " followed by the minute unit.
            var durationTempoText =
                TimeUnit.SECONDS.toMinutes(trainingDurationValue).toString().plus(" ").plus(minUnit)

            val trainingTempo = itemView.context.getString(training.pace.paceStringId)

            // The " / pace" part is appended only when the pace string resource is non-empty;
            // otherwise just the duration is shown.
            if (trainingTempo.isNotEmpty()) {
                durationTempoText = durationTempoText.plus(" / ").plus(trainingTempo)
            }

            itemView.findViewById<TextView>(R.id.textViewTrainingTempo).text =
                durationTempoText
        }

    }
}
