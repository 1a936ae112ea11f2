/*
 * Shows one group's trainings as horizontal cards, each with a title, an image and a line giving
 * the duration and pace. The list is fixed when the adapter is built, because no method adds or
 * removes items. Tapping a card passes that card's training to the listener given to the
 * constructor.
 */
package com.briderix.recycler.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.briderix.FitStarApplication
import com.briderix.R
import com.briderix.data.Training
import com.briderix.recycler.listener.OnTrainingClickedListener
import java.util.concurrent.TimeUnit

/**
 * The trainings list is used by reference, so a change made to it outside the adapter shows up
 * only after the adapter is notified.
 */
class TrainingListAdapter(
        val trainings: ArrayList<Training>,
        val onTrainingClickedListener: OnTrainingClickedListener)
    : RecyclerView.Adapter<TrainingListAdapter.TrainingListViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TrainingListViewHolder {
        val itemView = LayoutInflater.from(parent.context)
                .inflate(R.layout.list_horizontal_training_item, parent, false)
        return TrainingListViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: TrainingListViewHolder, holderPosition: Int) {
        val training = trainings[holderPosition]
        holder.bindTraining(training)
    }

    override fun getItemCount(): Int {
        return trainings.size
    }

    inner class TrainingListViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        /**
         * Any non-empty title is shown as it is, so a title made only of whitespace stays blank
         * rather than falling back to the generic label.
         */
        fun bindTraining(training: Training) {
            val title = training.title
            val imageUrl = training.imageUrl

            setupTempoTextView(training)

            val textViewHorizontalTrainingTitle = itemView.findViewById<TextView>(R.id.textViewHorizontalTrainingTitle)
            if (title.isNotEmpty()) textViewHorizontalTrainingTitle.text = title
            else textViewHorizontalTrainingTitle.text = FitStarApplication.instance.getString(R.string.training)

            // With an empty URL no load is started and the image view is cleared.
            if (imageUrl.isNotEmpty()) {
                Glide.with(itemView.context).load(imageUrl).apply(RequestOptions().optionalCenterCrop()).into(itemView.findViewById<ImageView>(R.id.imageViewTraining))
            } else Glide.with(itemView.context).clear(itemView.findViewById<ImageView>(R.id.imageViewTraining))

            // The click listener is replaced on each bind, so a recycled card always reports the
            // training it currently shows.
            itemView.findViewById<CardView>(R.id.cardViewHorizontalTraining).setOnClickListener { onTrainingClickedListener.onTrainingClicked(training) }
        }

        /**
         * Builds the text as whole minutes, the minute unit and an optional pace suffix. toMinutes
         * truncates, so a duration of 150 seconds gives 2 minutes. If the pace resource resolves
         * to an empty string, the text ends after the unit, with no " / " part.
         */
        private fun setupTempoTextView(training: Training) {
            val minutes = TimeUnit.SECONDS.toMinutes(training.duration)
            var tempoString = "$minutes ${FitStarApplication.instance.getString(R.string.min_unit)}"

            val pace = itemView.context.getString(training.pace.paceStringId)

            if (pace.isNotEmpty()) {
                tempoString += " / $pace"
            }

            itemView.findViewById<TextView>(R.id.textViewTrainingTempo).text = tempoString
        }
    }

}
