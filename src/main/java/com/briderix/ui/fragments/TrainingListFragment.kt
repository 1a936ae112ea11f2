/*
 * Shows training groups in a RecyclerView and opens the workout screen for a chosen training. The
 * injected presenter drives loading through prepareTrainingGroups and reports back through the
 * anonymous TrainingListViewImpl. That view pushes groups into the adapter and shows or hides the
 * progress dialog on the UI thread. onViewCreated must attach the adapter before asking the
 * presenter for data, because onTrainingGroupsReady casts the existing adapter. A click saves the
 * training to the repository and then starts WorkoutActivity.
 */
package com.briderix.ui.fragments

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.briderix.FitStarApplication
import com.briderix.R
import com.briderix.data.Training
import com.briderix.data.TrainingGroup
import com.briderix.mvp.presenter.TrainingListPresenter
import com.briderix.mvp.view.TrainingListView
import com.briderix.mvp.view.impl.TrainingListViewImpl
import com.briderix.recycler.adapter.TrainingGroupAdapter
import com.briderix.recycler.listener.OnTrainingClickedListener
import com.briderix.repository.DataRepository
import com.briderix.ui.activities.WorkoutActivity

import javax.inject.Inject

class TrainingListFragment : BaseFragment<TrainingListView, TrainingListPresenter>() {

    /**
     * Receives the training the user clicks, and is written just before WorkoutActivity starts.
     */
    @Inject
    lateinit var repository: DataRepository
    @Inject
    lateinit var trainingListPresenter: TrainingListPresenter

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.tab_training, container, false)
    }

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach, so both @Inject fields are set before the base
        // class's attach logic runs.
        FitStarApplication.instance.applicationComponent.inject(this)
        super.onAttach(context)
    }

    /**
     * Overrides only the callbacks this screen handles and inherits the rest from
     * TrainingListViewImpl.
     */
    override fun initView(): TrainingListView {
        return object : TrainingListViewImpl(this) {
            override fun onTrainingGroupsReady(trainingGroups: List<TrainingGroup>) {
                var recyclerViewAdapter =
                    requireView().findViewById<RecyclerView>(R.id.recyclerViewTrainingGroup)
                        .adapter as TrainingGroupAdapter
                // Passes a fresh ArrayList copy, so the adapter does not share the presenter's
                // list instance.
                recyclerViewAdapter.addTrainingGroups(ArrayList(trainingGroups))
            }

            override fun showProgress() {
                // The dialog is shown on the main thread whichever thread calls this. If
                // getDialog() returns null, nothing happens.
                requireActivity().runOnUiThread(object : Runnable {
                    override fun run() {
                        var progressDialog = this@TrainingListFragment.getDialog();
                        progressDialog?.show();
                    }
                })
            }

            override fun hideProgress() {
                requireActivity().runOnUiThread(object : Runnable {
                    override fun run() {
                        var progressDialog = this@TrainingListFragment.getDialog();
                        progressDialog?.hide();
                    }
                })
            }
        }
    }

    /**
     * Returns the injected instance rather than creating one, so it is only valid after onAttach.
     */
    override fun initPresenter(): TrainingListPresenter {
        return trainingListPresenter
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Prepares the dialog before prepareTrainingGroups can trigger showProgress.
        setupProgressDialog()

        var trainingGroupRecyclerView =
            requireView().findViewById<RecyclerView>(R.id.recyclerViewTrainingGroup)
        trainingGroupRecyclerView.layoutManager = LinearLayoutManager(requireContext())

        var recyclerViewTrainingGroup =
            requireView().findViewById<RecyclerView>(R.id.recyclerViewTrainingGroup)
        // Must be set before prepareTrainingGroups below, since onTrainingGroupsReady casts this
        // adapter to TrainingGroupAdapter.
        recyclerViewTrainingGroup.adapter = TrainingGroupAdapter(object : OnTrainingClickedListener {
            override fun onTrainingClicked(training: Training) {
                // The training is saved before the workout screen is launched.
                repository.saveTraining(training)

                var launchIntent = Intent(
                    FitStarApplication.instance.applicationContext,
                    WorkoutActivity::class.java
                );
                // Assigning flags replaces any flags the intent already had.
                launchIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                startActivity(launchIntent)
            }
        })

        // Starts loading last, once the adapter and the dialog are both ready.
        trainingListPresenter.prepareTrainingGroups()
    }
}
