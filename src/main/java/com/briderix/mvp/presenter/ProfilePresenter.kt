/*
 * Drives the profile screen: it loads the user from the local repository and falls back to the
 * network, pages through training history, uploads a new avatar and sends subscriptions, handing
 * each result to the attached view. Every network call runs on the io scheduler and delivers on
 * the Android main thread, and its disposable is added to compositeDisposable. The user field, set
 * by loadPersonalData or requestProfile, decides between the Kyivstar and the regular subscription
 * branches, so those checks see null until a load succeeds. Paging shares page and
 * totalTrainingCount: loadTrainingHistoryFirstPage sets the total that isLastPage compares
 * against, while page is only read here.
 */
package com.briderix.mvp.presenter

import com.briderix.R
import com.briderix.data.UsersMe
import com.briderix.enums.RegistrationSource
import com.briderix.extensions.logD
import com.briderix.extensions.logE
import com.briderix.mvp.model.api.SocialApi
import com.briderix.mvp.model.api.SubscriptionsApi
import com.briderix.mvp.model.api.TrainingApi
import com.briderix.mvp.model.api.UsersApi
import com.briderix.mvp.model.dto.CreateSubscriptionRequest
import com.briderix.mvp.view.ProfileView
import com.briderix.repository.DataRepository
import com.briderix.subscription.SubscriptionSender

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.File

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

import javax.inject.Inject

/**
 * Implements SubscriptionSender through sendSubscriptionToBackend, which posts the purchase token
 * and then refreshes the profile.
 */
class ProfilePresenter @Inject constructor(private val usersApi: UsersApi,
                                           private val trainingsApi : TrainingApi,
                                           private val subscriptionsApi: SubscriptionsApi,
                                           private val socialApi: SocialApi,
                                           private val dataRepository: DataRepository) : BasePresenter<ProfileView>(), SubscriptionSender {

    /**
     * Zero-based page that loadNextHistoryPage requests; nothing in this class changes it, so the
     * caller must set it before each call.
     */
    var page = 0
    /**
     * Total reported by the first history page; it stays 0 until that response arrives, and while
     * it is 0 isLastPage is true for every page.
     */
    var totalTrainingCount = 0

    /**
     * Last known profile; while it is null every Kyivstar check here fails, so the regular branch
     * or nothing is taken.
     */
    var user : UsersMe? = null

    override fun onViewAttached() {}

    override fun onViewDetached() {}

    /**
     * A null user is treated as not Kyivstar and gets the regular purchase flow.
     */
    fun startSubscriptionProcess() {
        if (user?.registrationSource == RegistrationSource.KYIVSTAR) {
            view?.startKyivstarSubscription()
        } else {
            view?.startSubscription()
        }
    }

    fun getCharityInfo() {
        logD(this, "getting charity info")
        val disposable = socialApi.getActualSocialProgram()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({socialProgramResponse ->
                    val socialProgram = socialProgramResponse.toSocialProgram()
                    logD(this, "social program from backend $socialProgram")
                    view?.onSocialProgramReady(socialProgram)
                }, {
                    logE(this, "error while loading charity $it")
                    it.printStackTrace()
                })
        // With a null compositeDisposable the subscription is not tracked, but it still runs.
        compositeDisposable?.add(disposable)
    }

    fun sendPictureToServer(path : String, fileType: String) {
        logD(this, "send picture to server")
        val file = File(path)
        // The whole file becomes the multipart part named "file" with a generic image type. The
        // fileType argument travels in the File_Type header, while the extra text part always
        // carries the fixed string "image-type".
        val requestFile = RequestBody.create(MediaType.parse("image/*"), file)
        val body = MultipartBody.Part.createFormData("file", file.name, requestFile)
        val fileTypePart = RequestBody.create(MediaType.parse("text/plain"), "image-type")

        val headers = mutableMapOf<String, String>()
        headers["File_Type"] = fileType

        val disposable = usersApi.uploadNewProfilePicture(headers, body, fileTypePart)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // The stored user is replaced with the profile that the upload returns, but
                    // the user field of this presenter is left as it was.
                    dataRepository.saveUser(UsersMe.fromProfileResponse(it))
                    view?.showMessage(R.string.upload_successful)
                    view?.onProfilePicSent()
                }, {
                    logE(this, "Upload new profile pic error: " + it.localizedMessage)
                    view?.showMessage(R.string.upload_failed)
                    // onProfilePicSent is called on both success and failure, after the matching
                    // message.
                    view?.onProfilePicSent()
                })
        compositeDisposable?.add(disposable)
    }

    fun loadPersonalData() {
        logD(this, "loading avatar")
        val disposable = dataRepository
                .getLastSavedUser()
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({usersMe ->
                    logD(this, "subscription in load")
                    user = usersMe
                    setUsername(usersMe.firstName)
                    view?.setUser(usersMe)
                    view?.setProfilePicture(usersMe.avatarUrl)
                    // This has to follow the assignment of user, because showSubscriptionInfo
                    // picks its text from user's registration source.
                    showSubscriptionInfo()
                }, { error ->
                    logE(this, "users/me not in memory")
                    error.printStackTrace()
                    // If the local lookup fails, the network profile is fetched instead, and
                    // requestProfile saves it so the next local load can find it.
                    requestProfile()
                })
        compositeDisposable?.add(disposable)
    }

    fun loadName() {
        requestProfile()
    }

    /**
     * True once the next page would start at or past the total. With PAGE_SIZE 20 and
     * totalTrainingCount 55 or 60, page 2 gives 60, so it is the last. A total of 0 makes page 0
     * the last.
     */
    fun isLastPage() : Boolean = (page + 1) * PAGE_SIZE >= totalTrainingCount

    /**
     * Unlike the first page, this leaves totalTrainingCount alone. A null componentList returns
     * early, so the view hears nothing for that page.
     */
    fun loadNextHistoryPage() {
        val disposable = trainingsApi.getTrainingsActivity(page, PAGE_SIZE)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        val trainings = it.componentList?.map {
                            it.trainingResponse?.toTrainingWithSpecificDate(it.date)
                        } ?: return@subscribe
                        trainings.forEach { training ->
                            logD(this, "foreach trainings before filtering on page $page : $training")
                        }
                        // Drops nulls and trainings whose date is 0 or id is 0. An empty result
                        // still reaches the view, which then may ask for the next page.
                        val filtered = trainings.filterNotNull().filter { !(it.date == 0L || it.id == 0) }
                        view?.onHistoryNextPageReady(filtered)
                    }, {
                        logE(this, "error in loading training history page $page")
                        it.printStackTrace()
                    })
        compositeDisposable?.add(disposable)
    }

    fun loadTrainingHistoryFirstPage() {
        logD(this, "loading training history")
        val disposable = trainingsApi.getTrainingsActivity(0, PAGE_SIZE)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        // The total is stored before the null check on componentList, so
                        // isLastPage gets a real count even when the list is missing.
                        totalTrainingCount = it.total
                        val trainings = it.componentList?.map {
                                it.trainingResponse?.toTrainingWithSpecificDate(it.date)
                            } ?: return@subscribe
                        trainings.forEach { training ->
                            logD(this, "foreach trainings before filtering $training")
                        }
                        val filteredList = trainings.filterNotNull().filter { !(it.date == 0L || it.id == 0) }
                        filteredList.forEach { filtered ->
                            logD(this, "foreach training after filtering $filtered")
                        }
                        // When filtering leaves nothing, the view is not called, so an empty
                        // history shows no first page.
                        if (filteredList.isNotEmpty()) {
                            view?.onHistoryReady(filteredList)
                        } else {
                            logD(this, "trainings are empty")
                        }
                    }, {
                        logE(this, "error in loading training history")
                        it.printStackTrace()
                    })
        this.compositeDisposable?.add(disposable)
    }

    private fun requestProfile() {

        val disposable = usersApi.getProfile()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // A null first name becomes an empty string. Unlike setUsername, a blank but
                // non-null name is passed on unchanged.
                val name = it.firstName ?: ""
                user = UsersMe.fromProfileResponse(it)
                view?.setUserName(name)
                view?.setProfilePicture(it.avatarUrl)
                view?.setUser(user)
                // Saving the fetched profile is what lets loadPersonalData later read it from the
                // repository instead of the network.
                dataRepository.saveUser(user)
            }, {
                logE(this, "downloading profile pic error: " + it.message)
                it.printStackTrace()
            })
        this.compositeDisposable?.add(disposable)
    }

    private fun setUsername(firstName: String?) {
        // Null and whitespace-only names both become an empty string, so "  " is shown as "" while
        // "Ann" is passed as is.
        view?.setUserName(if (firstName == null || firstName.isBlank()) "" else firstName)
    }

    override fun sendSubscriptionToBackend(token: String, productId: String, packageName: String) {
        val request = CreateSubscriptionRequest(token, productId, packageName)
        logD(this, request.toString())
        val disposable = subscriptionsApi.createSubscription(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    logD(this, "completed subscription requesting new profile")
                    // The profile is refetched so that user reflects the new subscription, but
                    // onSubscribed fires at once without waiting for that fetch.
                    requestProfile()
                    view?.onSubscribed()
                }, {
                    logE(this, "subscription sending to backend error: " + it.message)
                    it.printStackTrace()
                })

        compositeDisposable?.add(disposable)
    }

    fun subscribeKyivstar() {
        val disposable = subscriptionsApi.createSubscriptionKyivstar()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // Same follow-up as the token flow: refetch the profile and tell the view at once.
                // Errors are only logged.
                requestProfile()
                view?.onSubscribed()
            }, {
            logE(this, "subscription sending to backend error: " + it.message)
            it.printStackTrace()
        })

        compositeDisposable?.add(disposable)
    }

    fun showKyivstarSubscriptionRules(){
        // For a null or non-Kyivstar user nothing is shown.
        if (user?.registrationSource == RegistrationSource.KYIVSTAR) {
            view?.showKyivstarSubscriptionRules()
        }
    }

    private fun showSubscriptionInfo() {
        if (user?.registrationSource == RegistrationSource.KYIVSTAR)
            // The Kyivstar text is used only for Kyivstar registrations; every other source, and a
            // null user, gets the general text.
            view?.showSubscriptionInfo(R.string.personal_trainings_from_best_ukrainian_athletes_ks)
        else
            view?.showSubscriptionInfo(R.string.personal_trainings_from_best_ukrainian_athletes)
    }

    companion object {
        // Number of history entries requested per page
        private const val PAGE_SIZE = 20
    }
}
