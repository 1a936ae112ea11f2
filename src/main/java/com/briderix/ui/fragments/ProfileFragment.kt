/*
 * Runs the user's profile screen. ProfilePresenter fills in the name, picture, subscription
 * status, charity progress and a paged training history through the ProfileView object built in
 * initView. onAttach injects the presenter first, and onViewCreated then wires the views, starts
 * the loads and creates subscriptionManager last. Changing the picture goes through a permission
 * check, a gallery chooser and onActivityResult, which shows the picked image and uploads it using
 * a resolved file path and MIME type. Paging shares isLoading and presenter.page between the
 * scroll listener and onHistoryNextPageReady.
 */
package com.briderix.ui.fragments

import android.Manifest
import android.app.Activity
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.MimeTypeMap

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.briderix.FitStarApplication
import com.briderix.R
import com.briderix.data.FitstarSubscription
import com.briderix.data.SocialProgram
import com.briderix.data.Training
import com.briderix.data.UsersMe
import com.briderix.enums.Month
import com.briderix.enums.RegistrationSource
import com.briderix.extensions.logD
import com.briderix.extensions.logE
import com.briderix.extensions.makeItGone
import com.briderix.extensions.makeVisible
import com.briderix.mvp.model.DataManager
import com.briderix.mvp.presenter.ProfilePresenter
import com.briderix.mvp.view.ProfileView
import com.briderix.mvp.view.impl.ProfileViewImpl
import com.briderix.recycler.adapter.TrainingHistoryAdapter
import com.briderix.recycler.listener.PaginationScrollListener
import com.briderix.subscription.FitstarSubscriptionManager
import com.briderix.subscription.SubscriptionSender
import com.briderix.ui.activities.EditProfileActivity
import com.briderix.ui.activities.HelpActivity
import com.briderix.ui.activities.KyivstarSubscriptionActivity
import com.briderix.ui.activities.UsageRulesActivity

import java.io.IOException
import java.nio.charset.Charset
import java.util.Calendar
import java.util.Locale

import javax.inject.Inject

import kotlinx.android.synthetic.main.fragment_profile.*

class ProfileFragment : BaseFragment<ProfileView, ProfilePresenter>() {

    // Created only at the end of onViewCreated, so the view's startSubscription callback needs
    // onViewCreated to have finished before the presenter calls it.
    private lateinit var subscriptionManager: FitstarSubscriptionManager

    @Inject
    lateinit var profilePresenter: ProfilePresenter

    @Inject
    lateinit var dataManager: DataManager

    // Request code that onActivityResult matches to route the gallery chooser's result to the
    // preview and upload path.
    private val profilePictureRequestCode = 231

    // Request code that onRequestPermissionsResult matches before it opens the gallery.
    private val readExternalStorageRequestCode = 322

    private var isLastPage = false

    // Set to true by loadMore and back to false only by onHistoryNextPageReady; the scroll
    // listener reads it so that one page request is in flight at a time.
    private var isLoading = false

    // Stored by setUser and read by setSubscriptionStatus for the registration source and by
    // setSubscriptionExpirationDate for the expiry time.
    private var usersMe: UsersMe? = null

    // Receives both the first history page in onHistoryReady and every later page in
    // onHistoryNextPageReady.
    lateinit var trainingHistoryAdapter: TrainingHistoryAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_profile, container, false)
    }

    override fun onAttach(context: Context) {
        // Injection sets profilePresenter and dataManager before anything else runs, because
        // initPresenter returns the lateinit profilePresenter and would throw if it were read
        // unset.
        FitStarApplication.instance.applicationComponent.inject(this)
        super.onAttach(context)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Shows a round default icon at once; the presenter's setProfilePicture replaces it once
        // the data arrives.
        roundProfilePicture()
        setupHistoryAdapter()
        loadPersonalData()
        setupListeners()
        setupSubscriptionView()
        // The cast throws ClassCastException if the injected presenter is not a
        // SubscriptionSender.
        subscriptionManager = FitstarSubscriptionManager(requireActivity() as Activity, profilePresenter as SubscriptionSender)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // One permission is requested, so only the first result matters; a denial or an empty
        // result (a cancelled dialog) leaves the screen unchanged.
        if (requestCode == readExternalStorageRequestCode
                && grantResults.isNotEmpty()
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            selectImageFromGallery()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed results are ignored for all three request codes.
        if (resultCode == Activity.RESULT_OK) {
            when {
                requestCode == profilePictureRequestCode -> {
                    // The picked URI is shown locally before the upload starts, so the new picture
                    // appears without waiting for the server.
                    setPictureToProfileImageView(data?.data)
                    sendPic(data)
                }
                // Results for EditProfileActivity.ACTIVITY_REQUEST_CODE reload only the name, not the full personal data.
                requestCode == EditProfileActivity.ACTIVITY_REQUEST_CODE -> reload()
                // 450 is the request code used by startKyivstarSubscription, and an OK result from
                // that activity makes the presenter subscribe.
                requestCode == 450 -> profilePresenter.subscribeKyivstar()
            }
        }
    }

    private fun setupSubscriptionView() {
        textViewActivateSubscription.setOnClickListener {
            logD("activate subscription clicked")
            profilePresenter.startSubscriptionProcess()
        }

        textViewSubscriptionStatus.setOnClickListener {
            profilePresenter.showKyivstarSubscriptionRules()
        }
    }

    private fun setupHistoryAdapter() {
        trainingHistoryAdapter = TrainingHistoryAdapter()
        recyclerViewTrainingHistory.layoutManager = LinearLayoutManager(requireContext())
        recyclerViewTrainingHistory.adapter = trainingHistoryAdapter
        // loadMore raises presenter.page before asking for the next page, so the presenter reads
        // the new page number; isLoading then holds off further calls until
        // onHistoryNextPageReady.
        recyclerViewTrainingHistory.addOnScrollListener(object : PaginationScrollListener(recyclerViewTrainingHistory.layoutManager as LinearLayoutManager) {
            override fun loadMore() {
                isLoading = true
                profilePresenter.page++
                profilePresenter.loadNextHistoryPage()
            }

            override fun isLastPage(): Boolean {
                // While page is 0, this answers false without asking the presenter.
                if (profilePresenter.page == 0) return false
                return profilePresenter.isLastPage()
            }

            override fun isLoading(): Boolean {
                return isLoading
            }
        })
        // Called after the listener is attached; the first page arrives in onHistoryReady, which
        // does not touch isLoading.
        profilePresenter.loadTrainingHistoryFirstPage()
    }

    private fun setupListeners() {
        imageViewProfilePic.setOnClickListener {
            // hasPermissionToReadExternalStorage returns false below API M, so on those versions a
            // click always goes to the permission request.
            if (hasPermissionToReadExternalStorage()) {
                selectImageFromGallery()
            } else
                requestPermissionForReadExternalStorage()
        }

        // The edit screen's OK result reaches onActivityResult under
        // EditProfileActivity.ACTIVITY_REQUEST_CODE.
        imageButtonEditProfile.setOnClickListener { EditProfileActivity.startForResult(this) }

        imageButtonHelp.setOnClickListener {
            val intent = Intent(context, HelpActivity::class.java)
            startActivity(intent)
        }
    }

    fun reload() {
        profilePresenter.loadName()
    }

    private fun loadPersonalData() {
        profilePresenter.loadPersonalData()
    }

    private fun hasPermissionToReadExternalStorage(): Boolean {
        // The short-circuit keeps checkSelfPermission, an API 23 method, from being called on
        // older versions.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && requireContext().checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
    }

    private fun requestPermissionForReadExternalStorage() {
        // Any exception here is logged and swallowed, so the click then has no visible effect.
        try {
            requestPermissions(arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE),
                    readExternalStorageRequestCode)
        } catch (e: Exception) {
            logD("Exception on request permissions")
            e.printStackTrace()
        }
    }

    private fun selectImageFromGallery() {
        val selectProfilePicture = resources.getString(R.string.select_profile_picture)
        // An openable image picker wrapped in a chooser, whose result comes back under
        // profilePictureRequestCode.
        val intent = Intent(Intent.ACTION_GET_CONTENT)
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        intent.type = "image/*"
        startActivityForResult(Intent.createChooser(intent, selectProfilePicture), profilePictureRequestCode)
    }

    private fun sendPic(data: Intent?) {
        try {
            // Nothing is uploaded or reported when the intent or its URI is null.
            if (data != null && data.data != null) {
                logD("in fragment data: " + data.data)
                val path = getImageFilePath(requireContext(), data.data!!)
                val mime = getMimeType(data.data!!)
                // Only paths made of plain ASCII characters are uploaded
                if (Charset.forName("US-ASCII").newEncoder().canEncode(path)) {
                    profilePresenter.sendPictureToServer(path!!, mime)
                    // The progress shown here is hidden by onProfilePicSent once the presenter
                    // reports the upload done.
                    fragmentView.showProgress(R.string.uploading)
                } else {
                    fragmentView.showMessage(R.string.upload_failed)
                    fragmentView.hideProgress()
                }
            }
        } catch (e: RuntimeException) {
            logE("runtime ex: ${e.message}")
            e.printStackTrace()
            fragmentView.showMessage(R.string.upload_failed)
        }
    }

    private fun setPictureToProfileImageView(uri: Uri?) {
        try {
            Glide.with(this)
                    .load(uri)
                    .apply(RequestOptions.circleCropTransform().placeholder(R.drawable.icon_user))
                    .into(imageViewProfilePic)
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    private fun roundProfilePicture() {
        // Applies the same circle crop as the loaded picture, so the picture area looks round
        // before any real picture arrives.
        Glide.with(this)
                .load(R.drawable.icon_user)
                .apply(RequestOptions.circleCropTransform().placeholder(R.drawable.icon_user))
                .into(imageViewProfilePic)
    }

    // Anonymous ProfileViewImpl whose overrides are the callbacks through which the presenter
    // updates this screen.
    override fun initView(): ProfileView {
        return object : ProfileViewImpl(this@ProfileFragment) {

            override fun setUserName(username: String) {
                textViewProfileName.text = username
            }

            override fun setUser(user: UsersMe?) {
                // Stored before setSubscriptionStatus runs, because that method reads
                // usersMe.registrationSource.
                this@ProfileFragment.usersMe = user
                setSubscriptionStatus(user?.subscription)
                // A null user or null subscription has already thrown inside
                // setSubscriptionStatus. An active subscription shows its expiry and hides the
                // subscribe block, and the charity request answers through onSocialProgramReady.
                if (usersMe!!.subscription.isActive) {
                    setSubscriptionExpirationDate()
                    hideSubscribeView()
                    profilePresenter.getCharityInfo()
                } else showSubscribeView()
            }

            override fun onHistoryReady(newTrainings: List<Training>) {
                // An empty first page leaves the activity label hidden and the adapter untouched.
                if (newTrainings.isNotEmpty()) {
                    textViewActivityLabel.makeVisible()
                    trainingHistoryAdapter.addTrainings(newTrainings)
                } else logD("view got training history but its empty")
            }

            override fun onSubscribed() {
                logD("profile onSubscribed")
            }

            override fun onSocialProgramReady(socialProgram: SocialProgram) {
                showCharity()
                setCharity(socialProgram)
            }

            override fun onHistoryNextPageReady(trainings: List<Training>) {
                // Cleared even for an empty page, which lets the scroll listener ask again.
                isLoading = false
                trainingHistoryAdapter.addTrainings(trainings)
            }

            override fun setProfilePicture(url: String?) {
                // A null or empty URL shows the default icon centred inside the view rather than
                // circle-cropped.
                if (url.isNullOrEmpty()) {
                    logD("picture is null")
                    Glide.with(this@ProfileFragment)
                            .load(R.drawable.icon_user)
                            .apply(RequestOptions.centerInsideTransform())
                            .into(imageViewProfilePic)
                } else {
                    logD("picture is not null")
                    Glide.with(this@ProfileFragment)
                            .load(url)
                            .apply(RequestOptions.circleCropTransform().placeholder(R.drawable.icon_user))
                            .into(imageViewProfilePic)
                }
            }

            override fun onProfilePicSent() {
                hideProgress()
            }

            override fun startSubscription() {
                subscriptionManager.startSubscriptionProcess()
            }

            override fun startKyivstarSubscription() {
                val intent = Intent(requireContext(), KyivstarSubscriptionActivity::class.java)
                // Uses the same 450 request code that onActivityResult checks before it calls
                // subscribeKyivstar.
                startActivityForResult(intent, 450)
            }

            override fun showKyivstarSubscriptionRules() {
                val intent = Intent(context, UsageRulesActivity::class.java)
                startActivity(intent)
            }

            override fun showSubscriptionInfo(text: Int) {
                // The argument is a string resource id, resolved here.
                textViewSubscriptionInfo.text = getString(text)
            }
        }
    }

    private fun hideSubscribeView() {
        subscriptionHolder.makeItGone()
    }

    private fun setCharity(socialProgram: SocialProgram) {
        logD("setting charity")
        val target = socialProgram.targetAmount
        val current = socialProgram.currentAmount
        // For example, current 250 and target 1000 give the text "250/1000" and a determinate bar
        // with max 1000 and progress 250.
        val fraction = "$current/$target"
        textViewCharityProgress.text = fraction
        progressBarCharity.apply {
            isIndeterminate = false
            max = target
            progress = current
        }
        setupTextViewCharityDescription(socialProgram.description)
        textViewMyContribution.text = socialProgram.myAmount.toString()
        // endDate is read as epoch milliseconds in the default time zone and shown as day then
        // month name, e.g. "5 " plus the month string; the first-day-of-week setting does not
        // change the day of month.
        val date = Calendar.getInstance()
        date.firstDayOfWeek = Calendar.MONDAY
        date.timeInMillis = socialProgram.endDate
        val month = getString(Month.monthFromCalendar(date).monthResource)
        val day = date.get(Calendar.DAY_OF_MONTH)
        val untilDate = "$day $month"
        textViewSocialProgramEnd.text = untilDate
    }

    private fun setupTextViewCharityDescription(description: String?) {
        textViewCharityDescription.text = description
    }

    private fun showSubscribeView() {
        subscriptionHolder.makeVisible()
    }

    private fun showCharity() {
        charityHolder.makeVisible()
    }

    private fun setSubscriptionStatus(subscription: FitstarSubscription?) {
        // A missing subscription is treated as an error and throws NullPointerException.
        if (subscription == null) throw NullPointerException()
        if (subscription.isActive) {
            textViewSubscriptionStatus.apply {
                // The right arrow is added only for users of this registration source; the status
                // click opens the rules screen whatever the source.
                if (usersMe?.registrationSource == RegistrationSource.KYIVSTAR) {
                    val drawable = context.getDrawable(R.drawable.ic_to_right)
                    textViewSubscriptionStatus.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null)
                }
                text = getString(R.string.subscription_active)
                setTextColor(ContextCompat.getColor(requireContext(), R.color.green))
            }
        } else {
            textViewSubscriptionStatus.apply {
                text = getString(R.string.subscription_inactive)
                // Clears any arrow left from an earlier active state, because setUser can run
                // again on the same view.
                textViewSubscriptionStatus.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
                setTextColor(ContextCompat.getColor(requireContext(), R.color.gray))
            }
        }
    }

    private fun setSubscriptionExpirationDate() {
        textViewSubscriptionState.makeVisible()
        val date = Calendar.getInstance()
        date.firstDayOfWeek = Calendar.MONDAY
        // expiresAt is read as epoch milliseconds and formatted as day and month inside the
        // subscription_is_active_until string.
        if (usersMe == null) throw NullPointerException()
        date.timeInMillis = usersMe!!.subscription.expiresAt
        val month = getString(Month.monthFromCalendar(date).monthResource)
        val day = date.get(Calendar.DAY_OF_MONTH)
        val subscriptionString = getString(R.string.subscription_is_active_until, "$day $month")
        textViewSubscriptionState.text = subscriptionString
    }

    override fun initPresenter(): ProfilePresenter {
        return profilePresenter
    }

    // Takes the id after the last ':' of the picked document and looks up its file path in the media store
    private fun getImageFilePath(context: Context, uri: Uri): String? {
        // Column 0 of the picked row is taken as a document id, and the part after its last ':' is
        // kept, e.g. "image:42" becomes "42"; an id without ':' is kept whole, since lastIndexOf
        // returns -1.
        val cursor = context.contentResolver.query(uri, null, null, null, null)!!
        val mainId = cursor.use {
            cursor.moveToFirst()
            val documentId = cursor.getString(0)
            documentId.substring(documentId.lastIndexOf(":") + 1)
        }

        val newCursor = context.contentResolver
                .query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, "_id = ? ", arrayOf(mainId), null)!!
        return newCursor.use {
            newCursor.moveToFirst()
            newCursor.getString(newCursor.getColumnIndex(MediaStore.Images.Media.DATA))
        }
    }

    private fun getMimeType(data: Uri): String {
        // Content URIs ask the resolver. Other URIs map their lowercased extension, e.g. "a.JPG"
        // becomes "jpg" and then "image/jpeg". An unknown type returns "".
        val type = if (data.scheme == ContentResolver.SCHEME_CONTENT) {
            requireActivity().contentResolver.getType(data)
        } else {
            MimeTypeMap.getFileExtensionFromUrl(data.toString()).toLowerCase(Locale.ROOT).let { MimeTypeMap.getSingleton().getMimeTypeFromExtension(it) }
        }
        return type ?: ""
    }
}
