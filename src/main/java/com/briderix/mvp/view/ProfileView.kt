package com.briderix.mvp.view

import com.briderix.data.SocialProgram
import com.briderix.data.Training
import com.briderix.data.UsersMe

/**
 * Callbacks for the profile screen: user data and picture, social program, training history pages,
 * subscription flows, and confirmation that the profile picture was sent.
 */
interface ProfileView : BaseView {

    fun setUserName(username: String)

    /**
     * Unlike the other UsersMe callbacks in these views, this one takes a nullable user, so
     * implementations must handle a missing user.
     */
    fun setUser(user: UsersMe?)

    fun setProfilePicture(url: String?)

    fun onSocialProgramReady(socialProgram: SocialProgram)

    fun onHistoryReady(newTrainings: List<Training>)

    fun onHistoryNextPageReady(trainings: List<Training>)

    fun startSubscription()

    fun startKyivstarSubscription()

    fun onSubscribed()

    fun showKyivstarSubscriptionRules()

    fun onProfilePicSent()

    fun showSubscriptionInfo(text: Int)

}
