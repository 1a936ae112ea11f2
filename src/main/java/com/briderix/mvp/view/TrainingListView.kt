package com.briderix.mvp.view

import com.briderix.data.TrainingGroup

/**
 * Callbacks for the training list: the loaded training groups.
 */
interface TrainingListView : BaseView {

    fun onTrainingGroupsReady(trainingGroups: List<TrainingGroup>)

}
