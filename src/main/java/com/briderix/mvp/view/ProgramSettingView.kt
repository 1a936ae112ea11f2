package com.briderix.mvp.view

/**
 * Program settings screen contract with a single extra callback for when the program has ended.
 */
interface ProgramSettingView : BaseView {

    fun onProgramEnded()

}
