/*
 * Fills the workout summary (stars, tonnage, calories) from the response that
 * WorkoutActivity.toConclusion sets. Its button sends that same response back to
 * WorkoutActivity.toPreparation, which may open the rating dialog.
 */
package com.briderix.ui.conclusions

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.briderix.R
import com.briderix.mvp.model.dto.TrainingCompleteResponse
import com.briderix.ui.activities.WorkoutActivity

class WorkoutCompleteFragment : BaseConclusionFragment() {

    var trainingCompleteResponse: TrainingCompleteResponse? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
            inflater.inflate(R.layout.fragment_workout_complete, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // When the response is null, as after the fragment is recreated, every stat view keeps its
        // layout default.
        trainingCompleteResponse?.apply {
            // Stars are hidden only when they are exactly 0; null or any other value keeps the row
            // visible.
            if (stars != null && stars == 0) {
                requireView().findViewById<LinearLayout>(R.id.llStars).visibility = View.GONE
            } else {
                requireView().findViewById<LinearLayout>(R.id.llStars).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.textViewStars).text = stars.toString()
            }
            requireView().findViewById<TextView>(R.id.textViewTonnage).text = "$tonnage кг"
            requireView().findViewById<TextView>(R.id.textViewCalories).text = calories.toString()
        }
        // Casting assumes this fragment is hosted only by WorkoutActivity.
        requireView().findViewById<Button>(R.id.buttonStartTraining).setOnClickListener {
            (activity as WorkoutActivity).toPreparation(trainingCompleteResponse)
        }
    }
}
