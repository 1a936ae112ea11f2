/*
 * Shows the personal-program video tutorial once. If the data manager has no record of it being
 * shown, the view shows the tutorial and the flag is then saved, so later calls do nothing.
 */
package com.briderix.mvp.presenter

import com.briderix.mvp.model.DataManager
import com.briderix.mvp.view.ForYouView

import javax.inject.Inject

class ForYouPresenter @Inject constructor(
        val dataManager: DataManager
) : BasePresenter<ForYouView>() {
    override fun onViewAttached() {

    }

    override fun onViewDetached() {

    }

    fun checkVideoPersonalProgramShown() {
        if (!dataManager.isVideoPersonalProgramShown()) {
            view!!.showPersonalProgramTutorial()
            dataManager.saveVideoPersonalProgramShown()
        }
    }
}
