/*
 * Shows past trainings as rows with an image, a title and a day-month-year date, and opens a
 * training's workout screen when its row is tapped. addTrainings appends to an internal list and
 * redraws everything. onBindViewHolder hands each training to the view holder, which fills the
 * image, the date and then the title and click action. Before the workout screen starts, the
 * tapped training is saved to DataRepositoryImpl; the intent carries only the flag that marks the
 * workout as not active.
 */
package com.briderix.recycler.adapter

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.briderix.R
import com.briderix.data.Training
import com.briderix.enums.Month
import com.briderix.extensions.logD
import com.briderix.repository.DataRepositoryImpl
import com.briderix.ui.activities.WorkoutActivity
import java.util.Calendar

class TrainingHistoryAdapter : RecyclerView.Adapter<TrainingHistoryAdapter.TrainingHistoryViewHolder>() {

    private val trainings = mutableListOf<Training>()

    /**
     * Appends to what is already held and never clears it, so calling it again with the same
     * trainings duplicates their rows. The log loop then walks the whole stored list, not only the
     * new items.
     */
    fun addTrainings(trainingsToAdd: List<Training>) {
        this.trainings.addAll(trainingsToAdd)

        for (training in this.trainings) {
            logD(this, "trainings in adapter $training")
        }

        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TrainingHistoryViewHolder {
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.list_training_history_item, parent, false)
        return TrainingHistoryViewHolder(view)
    }

    override fun getItemCount(): Int {
        return trainings.size
    }

    override fun onBindViewHolder(holder: TrainingHistoryViewHolder, holderPosition: Int) {
        val training = trainings[holderPosition]

        holder.bindTraining(training)
    }

    class TrainingHistoryViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        fun bindTraining(training: Training) {
            logD(this, "binding training: $training")

            setImage(training.imageUrl)
            setDate(training.date)
            setTraining(training)
        }

        private fun setTraining(training: Training) {
            val textViewTrainingTitle = itemView.findViewById<TextView>(R.id.textViewTrainingTitle)
            // A blank title, including one made only of whitespace, falls back to the generic
            // training label.
            textViewTrainingTitle.text = if (training.title.isBlank()) {
                itemView.context.getString(R.string.training)
            } else {
                training.title
            }

            itemView.findViewById<ConstraintLayout>(R.id.layoutTrainingHistory).setOnClickListener {
                // The training is saved to the repository first, because the intent below does not
                // carry the training itself.
                DataRepositoryImpl.saveTraining(training)

                val intent = Intent(itemView.context, WorkoutActivity::class.java)
                // False marks the opened workout screen as not active, as opposed to an ongoing
                // session.
                intent.putExtra(WorkoutActivity.EXTRA_ACTIVE, false)
                itemView.context.startActivity(intent)
            }
        }

        /**
         * Reads the day, month and year of the epoch-millisecond timestamp in the device's default
         * time zone. The month name comes from a string resource. The day has no leading zero, so
         * the fifth day of a month shows as "5", followed by the month name and the year.
         */
        private fun setDate(date: Long) {
            val calendar = Calendar.getInstance()
            calendar.firstDayOfWeek = Calendar.MONDAY
            calendar.timeInMillis = date

            val month = Month.monthFromCalendar(calendar).monthResource

            val textViewTrainingDate = itemView.findViewById<TextView>(R.id.textViewTrainingDate)

            val monthString = itemView.context.getString(month)

            val day = calendar.get(Calendar.DAY_OF_MONTH)
            val year = calendar.get(Calendar.YEAR)
            val dateString = "$day $monthString $year"

            textViewTrainingDate.text = dateString
        }

        private fun setImage(imageUrl: String?) {
            val imageViewTraining = itemView.findViewById<ImageView>(R.id.imageViewTraining)
            // Only an exact empty string picks the placeholder drawable; any other value, null
            // included, is passed to Glide to load and center-crop.
            if (imageUrl != "") {
                Glide.with(itemView.context).load(imageUrl).apply(RequestOptions().optionalCenterCrop()).into(imageViewTraining)
            } else {
                Glide.with(itemView.context).load(R.drawable.workout_placeholder).into(imageViewTraining)
            }
        }
    }
}
