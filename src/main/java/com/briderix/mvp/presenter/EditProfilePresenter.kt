/*
 * Backs the edit-profile screen: it loads the current user, saves edits, and logs out. The user is
 * read from DataRepository and, if that fails, fetched through UsersApi. Whichever succeeds is
 * cached in usersMe and shown through the view. editPersonalInfo then sends two independent
 * requests, a profile edit and a new condition-stats record, and reads the cached usersMe to keep
 * the user's physical level. All requests are tracked in compositeDisposable.
 */
package com.briderix.mvp.presenter

import com.briderix.R
import com.briderix.data.UserConditionStats
import com.briderix.data.UsersMe
import com.briderix.enums.PhysicalLevel
import com.briderix.extensions.logD
import com.briderix.extensions.logE
import com.briderix.mvp.model.DataManager
import com.briderix.mvp.model.api.UserConditionStatsApi
import com.briderix.mvp.model.api.UsersApi
import com.briderix.mvp.model.dto.EditUserRequest
import com.briderix.mvp.model.dto.LogoutRequest
import com.briderix.mvp.model.dto.UserConditionStatsRequest
import com.briderix.mvp.view.EditProfileView
import com.briderix.repository.DataRepository
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

class EditProfilePresenter @Inject constructor(private val usersApi: UsersApi,
                                               private val conditionStatsApi: UserConditionStatsApi,
                                               private val dataRepository: DataRepository,
                                               private val dataManager: DataManager) : BasePresenter<EditProfileView> () {

    /**
     * Last user shown to the view; it stays null until getPersonalInfo or requestProfile succeeds,
     * and while it is null editPersonalInfo falls back to a default physical level.
     */
    private var usersMe: UsersMe? = null
    override fun onViewAttached() {}
    override fun onViewDetached() {}

    fun getPersonalInfo() {
        // No schedulers are set here, so the result arrives on whatever thread getLastSavedUser
        // emits on; any error falls back to requestProfile.
        compositeDisposable?.add(dataRepository.getLastSavedUser()
                .subscribe({
                    usersMe = it
                    view?.onUsersMeReady(it)
                }, {
                    requestProfile()
                }))
    }

    private fun requestProfile() {
        compositeDisposable?.add(usersApi.getProfile()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    if (response.registrationDate != 0L) {
                        val usersMe = UsersMe.fromProfileResponse(response)
                        view?.onUsersMeReady(usersMe)
                        this.usersMe = usersMe
                    }
                }, { error ->
                    logE(this, "profile error: " + error.message)
                    error.printStackTrace()
                }))

    }

    fun logOut() {
        // The local session and saved user are cleared before the server call, so the user is
        // logged out locally even if the request fails; failures are only logged.
        dataManager.logOut()
        dataRepository.saveUser(null)
        // deviceId is read after dataManager.logOut, so the request carries whatever value remains
        // at that point.
        val deviceId = dataManager.deviceId

        compositeDisposable?.add(usersApi.logout(LogoutRequest(deviceId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe( {
                    logD(this, "logout complete")
                }, {error ->
                    logE(this,"logout failed: $error")
                    error.printStackTrace()
                }))

    }

    fun editPersonalInfo(nameString: String?, gender: String?, newUserConditionStats: UserConditionStats) {

        // Only name and gender go into the profile edit; measurements go through the separate
        // condition-stats request below.
        val editRequest = EditUserRequest()
        editRequest.firstName = nameString
        editRequest.gender = gender
        // The view gets onProfileUpdated on both success and failure; only success stores the
        // returned profile in the repository.
        compositeDisposable?.add(usersApi.editUserProfile(editRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    view?.showMessage(R.string.changes_saved)
                    dataRepository.saveUser(UsersMe.fromProfileResponse(response))
                    view?.onProfileUpdated()
                }, {
                    view?.showMessage(R.string.error_while_editing_training_program)
                    view?.onProfileUpdated()
                }))

        // This request starts right after the edit request without waiting for it, so the two may
        // finish in any order, and a stats failure is only logged.
        val conditionStatsRequest = UserConditionStatsRequest()
        conditionStatsRequest.date = newUserConditionStats.date
        conditionStatsRequest.chest = newUserConditionStats.chest
        conditionStatsRequest.hips = newUserConditionStats.hips
        conditionStatsRequest.waist = newUserConditionStats.waist
        conditionStatsRequest.height = newUserConditionStats.height
        conditionStatsRequest.weight = newUserConditionStats.weight

        val userConditionStats = usersMe?.userConditionStats
        // Physical level is not edited here: it is copied from the cached user, or set to
        // PhysicalLevel.MIDDLE.level when no user or level is cached.
        conditionStatsRequest.physicalLevel =
                userConditionStats?.physicalLevel
                        ?: PhysicalLevel.MIDDLE.level
        sendConditionStats(conditionStatsRequest)
    }

    private fun sendConditionStats(newUserConditionStats: UserConditionStatsRequest) {
        compositeDisposable?.add(conditionStatsApi.createNewUserConditionStats(newUserConditionStats)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe( {
                    logD(this, "user condition stats sent")
                }, {error ->
                    logE(this, "error when sending userConditionStats : "+error.message)
                    error.printStackTrace()
                }))
    }
}
