package com.briderix.mvp.view

/**
 * A For-You screen contract whose only extra callback shows the personal program tutorial.
 */
interface ForYouView : BaseView {

    fun showPersonalProgramTutorial()

}
