/*
 * Shows a vertical list of training groups, where each row holds a header and its own horizontal
 * list of trainings. The outer adapter stores groups that callers append through addTrainingGroups
 * or addTrainingGroup, and each append redraws the whole list. When a row is bound, its view
 * holder builds a new TrainingListAdapter for that group and relays that adapter's training clicks
 * to the listener passed to this adapter. Every nested list uses the same recycled view pool, so
 * training item views can be reused across rows.
 */
package com.briderix.recycler.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.briderix.R
import com.briderix.data.Training
import com.briderix.data.TrainingGroup
import com.briderix.extensions.logD
import com.briderix.extensions.makeInvisible
import com.briderix.extensions.makeVisible
import com.briderix.recycler.listener.OnTrainingClickedListener

class TrainingGroupAdapter(
        val onTrainingClickedListener: OnTrainingClickedListener)
    : RecyclerView.Adapter<TrainingGroupAdapter.TrainingGroupViewHolder>() {

    /**
     * Grows only by appending; neither add method removes or deduplicates, so adding a group twice
     * shows it twice.
     */
    private val trainingGroups = ArrayList<TrainingGroup>()
    // Shared between the nested horizontal lists
    private val viewPool = RecyclerView.RecycledViewPool()

    /**
     * Appends rather than replaces, then logs only the newly passed groups, because the parameter
     * shadows the field inside the loop.
     */
    fun addTrainingGroups(trainingGroups: ArrayList<TrainingGroup>) {
        this.trainingGroups.addAll(trainingGroups)

        for (trainingGroup in trainingGroups) {
            logD(this, "training $trainingGroup")
        }

        // A full refresh rebinds every row, which rebuilds each row's nested adapter and layout
        // manager.
        notifyDataSetChanged()
    }

    fun addTrainingGroup(newTrainingGroup: TrainingGroup) {
        trainingGroups.add(newTrainingGroup)

        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TrainingGroupViewHolder {
        val itemView = LayoutInflater
                .from(parent.context)
                .inflate(R.layout.list_training_group_item, parent, false)
        return TrainingGroupViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        return trainingGroups.size
    }

    override fun onBindViewHolder(trainingGroupViewHolder: TrainingGroupViewHolder, holderPosition: Int) {
        val trainingModel = trainingGroups[holderPosition]
        trainingGroupViewHolder.bindGroupView(trainingModel)
    }


    inner class TrainingGroupViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Called on every bind, including when a recycled row is reused, so the header state,
         * title, layout manager and nested adapter are all set again each time.
         */
        fun bindGroupView(trainingGroup: TrainingGroup) {
            // A group with no trainings has its header hidden; any other shows it.
            if (trainingGroup.trainings.isEmpty()) {
                val textViewTrainingGroup = itemView.findViewById<TextView>(R.id.textViewTrainingGroup)

                textViewTrainingGroup.makeInvisible()
            } else itemView.findViewById<TextView>(R.id.textViewTrainingGroup).makeVisible()

            val recyclerViewHorizontalTraining = itemView.findViewById<RecyclerView>(R.id.recyclerViewHorizontalTraining)
            val linearLayoutManager = LinearLayoutManager(recyclerViewHorizontalTraining.context,
                    LinearLayoutManager.HORIZONTAL,
                    false)
            // When the outer list prefetches a row during scrolling, the nested list is asked to
            // lay out one training in advance.
            linearLayoutManager.initialPrefetchItemCount = 1

            val textViewTrainingGroup = itemView.findViewById<TextView>(R.id.textViewTrainingGroup)
            textViewTrainingGroup.text = itemView.context.getString(trainingGroup.trainingGroupType.stringRes)

            // Forwards clicks from the nested list to this adapter's listener
            val onTrainingClickedListener = object : OnTrainingClickedListener {
                override fun onTrainingClicked(training: Training) {
                    this@TrainingGroupAdapter.onTrainingClickedListener.onTrainingClicked(training)
                }
            }

            with(recyclerViewHorizontalTraining) {
                layoutManager = linearLayoutManager
                // The trainings are copied into a new ArrayList, so later changes to the group's
                // list do not reach the adapter that is already attached.
                adapter = TrainingListAdapter(ArrayList(trainingGroup.trainings), onTrainingClickedListener)

                // Set on every bind; each nested list draws from this one pool instead of keeping
                // its own cache.
                setRecycledViewPool(this@TrainingGroupAdapter.viewPool)
            }


        }

    }
}
