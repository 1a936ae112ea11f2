/*
 * Shows the whole training program as a scrolling list of weeks, with a back button that finishes
 * the host activity. The weeks come from the program held in DataRepositoryImpl and are built by
 * TrainingProgramRepresentation.
 */
package com.briderix.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.briderix.R
import com.briderix.recycler.adapter.FullProgramAdapter
import com.briderix.repository.DataRepositoryImpl
import com.briderix.training_program.TrainingProgramRepresentation

class FullProgramScheduleFragment: Fragment() {
    companion object {
        fun newInstance() = FullProgramScheduleFragment()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_full_program_schedule, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<ImageButton>(R.id.buttonBackToolbar).setOnClickListener {
            activity?.finish()
        }

        var list = requireView().findViewById<RecyclerView>(R.id.recyclerViewSchedule)
        // The RecyclerView needs a layout manager before it can lay out any rows of the adapter
        // set below.
        list.layoutManager = LinearLayoutManager(requireContext())
        // When no program is loaded, this block is skipped, no adapter is set and the list stays
        // empty.
        DataRepositoryImpl.trainingProgram?.apply {
            val rep = TrainingProgramRepresentation(this)
            val weeks = rep.getFullTrainingProgramWeeks()
            // The adapter gets both the derived week list and the program itself, which is this
            // inside apply.
            list.adapter = FullProgramAdapter(weeks, this)
        }

    }
}
