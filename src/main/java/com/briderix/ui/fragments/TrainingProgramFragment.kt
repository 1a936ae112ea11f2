/*
 * Shows the user's training program tab and switches among three layouts, of which each show
 * helper leaves exactly one visible: the program itself, a prompt to create one, and a
 * subscription reactivation overlay. Once the view exists, the presenter is asked to load user
 * info and the program. It answers through the anonymous view built in initView, whose callbacks
 * store the program, wrap it in a TrainingProgramRepresentation and fill the today, progress and
 * week cards. Buttons save the chosen training or program to DataRepository before starting the
 * next activity. Results from the creation, settings and subscription activities either rebuild
 * the fragment by detaching and reattaching it or tell the presenter to subscribe.
 */
package com.briderix.ui.fragments

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.os.Handler
import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView

import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.briderix.FitStarApplication
import com.briderix.R
import com.briderix.data.Training
import com.briderix.data.TrainingProgram
import com.briderix.data.TrainingProgramDay
import com.briderix.extensions.logAll
import com.briderix.extensions.logD
import com.briderix.extensions.makeInvisible
import com.briderix.extensions.makeVisible
import com.briderix.mvp.presenter.TrainingProgramPresenter
import com.briderix.mvp.view.TrainingProgramView
import com.briderix.mvp.view.impl.TrainingProgramViewImpl
import com.briderix.recycler.adapter.ProgramDaysAdapter
import com.briderix.repository.DataRepository
import com.briderix.subscription.FitstarSubscriptionManager
import com.briderix.subscription.SubscriptionSender
import com.briderix.training_program.TrainingProgramRepresentation
import com.briderix.ui.activities.KyivstarSubscriptionActivity
import com.briderix.ui.activities.TrainingProgramCreationActivity
import com.briderix.ui.activities.TrainingProgramDetailsActivity
import com.briderix.ui.activities.WorkoutActivity
import com.briderix.ui.conclusions.RecoveryActivity
import com.briderix.glide.RenderScriptBitmapProcessor

import java.util.concurrent.TimeUnit

import javax.inject.Inject

/**
 * The type arguments bind the base fragment to TrainingProgramView and TrainingProgramPresenter,
 * which initView and initPresenter supply.
 */
class TrainingProgramFragment : BaseFragment<TrainingProgramView, TrainingProgramPresenter>() {

    /**
     * Inflated in onCreateView. The show and hide helpers and the blur snapshot look their views
     * up from it, so none of them may run before onCreateView.
     */
    lateinit var mainView: View

    @Inject
    lateinit var dataRepository: DataRepository

    /**
     * initPresenter returns this same instance, and onCreateView casts it to SubscriptionSender,
     * so the presenter must implement that interface or the cast throws ClassCastException.
     */
    @Inject
    lateinit var trainingProgramPresenter: TrainingProgramPresenter

    /**
     * Built in onCreateView around the host activity and the presenter; the startSubscription
     * callback delegates to it.
     */
    lateinit var subscriptionManager: FitstarSubscriptionManager

    /**
     * Set only by setupCardViewToday when a training is dated today. If several trainings are, the
     * last one in list order wins.
     */
    lateinit var training: Training
    /**
     * This field and representation are assigned by the program callbacks before setTrainingInfo
     * runs, because the card setup reads them and would throw UninitializedPropertyAccessException
     * otherwise.
     */
    lateinit var trainingProgram: TrainingProgram
    lateinit var representation: TrainingProgramRepresentation

    /**
     * Both request codes lead to reattachThisFragment on RESULT_OK; they stay separate so each
     * result can be matched to its screen.
     */
    private val creationRequestCode = 420
    private val editRequestCode = 421

    /**
     * Becomes true only in setTrainingProgram. A program shown under the reactivation overlay via
     * setContinueTrainingProgram still leaves it false.
     */
    var isTrainingProgramSet = false

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach so the repository and presenter are ready by the
        // time onCreateView uses them.
        FitStarApplication.instance.applicationComponent.inject(this)
        super.onAttach(context)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        mainView = inflater.inflate(R.layout.tab_program, container, false)
        // Every layout starts hidden, so nothing shows until the presenter picks a state through a
        // callback.
        hideAllViews()
        setupProgressDialog()
        // The subscription manager needs the activity, so it can be built no earlier than here.
        subscriptionManager = FitstarSubscriptionManager(requireActivity() as Activity, trainingProgramPresenter as SubscriptionSender)
        return mainView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Loading starts here rather than in onCreateView because the callbacks fill cards through
        // requireView, which needs the view to be set.
        trainingProgramPresenter.getUserInfoAndTrainingProgram()
    }

    /**
     * The three checks are independent; any other request code or any result other than RESULT_OK
     * is ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == editRequestCode && resultCode == Activity.RESULT_OK) {
            reattachThisFragment()
        }

        if (requestCode == creationRequestCode && resultCode == Activity.RESULT_OK) {
            reattachThisFragment()
        }

        if (requestCode == REQUEST_CODE_KYIVSTAR_SUBSCRIPTION && resultCode == Activity.RESULT_OK) {
            // A successful return from the subscription activity started with
            // REQUEST_CODE_KYIVSTAR_SUBSCRIPTION hands the subscription step to the presenter.
            trainingProgramPresenter.subscribeKyivstar()
        }
    }

    override fun initPresenter(): TrainingProgramPresenter {
        return trainingProgramPresenter
    }

    override fun initView(): TrainingProgramView {
        return object : TrainingProgramViewImpl(this) {
            override fun setTrainingProgram(trainingProgram: TrainingProgram) {
                // The program layout is made visible first, then the fields are stored, then the
                // cards are filled from them.
                showTrainingProgram()
                isTrainingProgramSet = true
                this@TrainingProgramFragment.trainingProgram = trainingProgram
                this@TrainingProgramFragment.representation = TrainingProgramRepresentation(trainingProgram)
                setTrainingInfo(trainingProgram)
            }

            override fun noTrainingProgram() {
                showTrainingProgramCreation()
                isTrainingProgramSet = false
                // The button is looked up through the fragment's view, so the click is not wired
                // if the view is gone.
                view?.findViewById<Button?>(R.id.buttonStartPlanQuiz)?.apply {
                    setOnClickListener { startTrainingProgramCreationActivity() }
                }
            }

            override fun setContinueTrainingProgram(trainingProgram: TrainingProgram) {
                // The fields are set and the cards filled, then the program layout is shown so it
                // can be measured. showContinueSubscription later covers it with the overlay and a
                // blurred snapshot of it.
                this@TrainingProgramFragment.representation = TrainingProgramRepresentation(trainingProgram)
                this@TrainingProgramFragment.trainingProgram = trainingProgram
                setTrainingInfo(trainingProgram)
                isTrainingProgramSet = false
                showTrainingProgram()
                showContinueSubscription()
            }

            override fun onResubscribe() {
                // Reattaching rebuilds the view and requests the program again.
                reattachThisFragment()
            }

            override fun onSubscribeWithNoProgram() {
                // After subscribing without a program, the user goes straight to program creation.
                startTrainingProgramCreationActivity()
            }

            override fun noTrainingProgramNoSubscription() {
                showTrainingProgramCreation()
                isTrainingProgramSet = false
                val button = view?.findViewById<Button?>(R.id.buttonStartPlanQuiz)
                // Unlike noTrainingProgram, the button starts the subscription flow rather than
                // creation, and the presenter's hadProgramBefore flag is cleared.
                trainingProgramPresenter.hadProgramBefore = false
                button?.apply {
                    setOnClickListener {
                        trainingProgramPresenter.startSubscriptionProcess()
                    }
                }
            }

            override fun startSubscription() {
                subscriptionManager.startSubscriptionProcess()
            }

            override fun startKyivstarSubscription() {
                Intent(requireContext(), KyivstarSubscriptionActivity::class.java).also { intent ->
                    startActivityForResult(intent, REQUEST_CODE_KYIVSTAR_SUBSCRIPTION)
                }
            }

            override fun showProgress() {
                // Posting to the UI thread lets the presenter call this from any thread. The
                // dialog may be null, and then nothing is shown.
                requireActivity().runOnUiThread{ getDialog()?.show() }
            }

            override fun hideProgress() {
                requireActivity().runOnUiThread{ getDialog()?.dismiss() }
            }
        }
    }

    internal fun showContinueSubscription() {
        // The 300 ms delay gives the just-shown program layout time to be measured. If its size is
        // still zero, getViewBitmap returns null and the overlay appears without a blurred
        // background.
        Handler().postDelayed({
            // If the fragment is no longer attached to an activity by then, the posted work is
            // skipped.
            activity?.runOnUiThread {
                mainView.findViewById<View>(R.id.layoutTrainingProgramSubscriptionReactivation).findViewById<Button?>(R.id.buttonActivate)?.apply {
                    setOnClickListener {
                        trainingProgramPresenter.startSubscriptionProcess()
                    }
                }
                // Swallow clicks so they don't reach the program behind the blurred overlay
                mainView.findViewById<View>(R.id.layoutTrainingProgramSubscriptionReactivation)
                    .findViewById<ImageView?>(R.id.imageViewBackgroundBlur)?.apply {
                        setOnClickListener {  }
                    }
                val context = requireContext()
                val renderscriptProcessor = RenderScriptBitmapProcessor(context)
                // The snapshot goes through renderscriptProcessor.blur and becomes the overlay's
                // background image before the overlay is shown.
                getViewBitmap()?.let { bitmap ->
                    BitmapDrawable(
                        FitStarApplication.instance.resources,
                        renderscriptProcessor.blur(bitmap)
                    ).also { drawable ->
                        mainView.findViewById<View>(R.id.layoutTrainingProgramSubscriptionReactivation)
                            .findViewById<ImageView?>(R.id.imageViewBackgroundBlur)?.apply {
                                setImageDrawable(drawable)
                            }
                    }
                }
                // Showing the overlay also hides the program layout whose snapshot was just taken.
                showTrainingProgramSubscriptionReactivation()
            }
        }, 300)
    }

    /**
     * Draws scrollBlurBase into a new ARGB_8888 bitmap of its measured size, at 4 bytes per pixel.
     * For example, 1080 by 1920 takes 8,294,400 bytes.
     */
    internal fun getViewBitmap(): Bitmap? {
        val rootView: ScrollView = mainView.findViewById(R.id.scrollBlurBase)
        // Bitmap.createBitmap throws IllegalArgumentException for a zero width or height, so an
        // unmeasured view yields null instead.
        if (rootView.measuredWidth == 0 || rootView.measuredHeight == 0) {
            return null
        }
        val returnedBitmap = Bitmap.createBitmap(
            rootView.measuredWidth,
            rootView.measuredHeight,
            Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(returnedBitmap)
        logD(this, "initial bitmap canvas size : ${returnedBitmap.width}X${returnedBitmap.height}" +
                " canvas ${canvas.width}X${canvas.height}")
        // Lays the view out again with its current bounds before drawing it into the canvas.
        rootView.layout(rootView.left, rootView.top, rootView.right, rootView.bottom)
        rootView.draw(canvas)
        return returnedBitmap
    }

    internal fun setTrainingInfo(trainingProgram: TrainingProgram) {
        // The today card runs first, then the progress card, then the week card with its recycler
        // view.
        setupCardViewToday(trainingProgram)
        setupCardViewProgress(trainingProgram)
        setupCardViewProgram(trainingProgram)
    }

    private fun setupCardViewProgram(program: TrainingProgram) {
        setupRecyclerView()
        // For example, if the representation reports week 3, the label is the week string followed
        // by "3".
        val weekText = "${getString(R.string.week)} ${representation.getCurrentWeekNumber()}"
        logD(this, "training program setup : $program")

        requireView().findViewById<TextView>(R.id.textViewFullProgram).apply {
            setOnClickListener {
                // The current program is saved to the repository before the details activity opens
                // with the full-program key.
                dataRepository.saveTrainingProgram(trainingProgram)
                TrainingProgramDetailsActivity.start(requireContext(), TrainingProgramDetailsActivity.FRAGMENT_FULL_PROGRAM)
            }
        }

        requireView().findViewById<TextView>(R.id.textViewWeek).apply {
            text = weekText
        }
    }

    private fun setupRecyclerView() {
        // Only the days of the current week are listed.
        val days: List<TrainingProgramDay> = representation.getCurrentWeekDays()
        logD(this, "setting up RV days: ${days.size}")
        days.logAll()
        val daysAdapter = ProgramDaysAdapter(days, onItemClickListener = {
            logD(this, "training program day: $it , isComplete ${it.isComplete} isToday${it.isToday}")
            if (it.training.id != 0) {
                logD(this, "saved training id is ${it.training.id}")
                dataRepository.saveTraining(it.training)
                startTrainingActivity()
            }
        })
        requireView().findViewById<RecyclerView>(R.id.recyclerViewTrainingProgramWeekPreview).apply {
            layoutManager = LinearLayoutManager(requireContext())
        }
        requireView().findViewById<RecyclerView>(R.id.recyclerViewTrainingProgramWeekPreview).apply {
            adapter = daysAdapter
        }
    }

    private fun setupCardViewProgress(program: TrainingProgram) {
        val totalTrainingsCount = program.trainings.size
        val completedTrainingsCount = program.trainings.filter { it.completed }.size
        // For example, 12 trainings with 3 completed gives "3 / 12" followed by the trainings
        // string.
        val progressText = "${completedTrainingsCount} / ${totalTrainingsCount} ${getString(R.string._trainings)}"
        requireView().findViewById<TextView>(R.id.textViewProgress).apply {
            text = progressText
        }
        val programDuration = getProgramDuration()
        requireView().findViewById<TextView>(R.id.textViewProgramDescription).apply {
            text = programDuration
        }

        requireView().findViewById<ImageButton>(R.id.imageButtonProgramOptions).setOnClickListener {
            dataRepository.saveTrainingProgram(this@TrainingProgramFragment.trainingProgram)
            // Started for a result with editRequestCode, so a RESULT_OK return from settings
            // rebuilds the fragment.
            startActivityForResult(TrainingProgramDetailsActivity.getStartIntent(requireContext(), TrainingProgramDetailsActivity.FRAGMENT_SETTINGS), editRequestCode)
        }
    }

    private fun getProgramDuration(): String {
        val programWeeks = representation.weekCount()
        // The week count both selects the plural form and fills its placeholder. For example, 4
        // picks the form for 4 and formats it with 4.
        return resources.getQuantityString(R.plurals.program_for_n_weeks, programWeeks, programWeeks)
    }

    private fun setupCardViewToday(trainingProgram: TrainingProgram) {
        var isTodayTraining = false
        // Every training is checked against today with DateUtils.isToday. If none matches, the
        // card shows the rest state and the button opens the recovery screen.
        trainingProgram.trainings.forEach { if (DateUtils.isToday(it.date)) {
            training = it
            isTodayTraining = true
        } }
        if (isTodayTraining) {
            if (this::training.isInitialized) {
                val trainingTitle = if (training.title.isNotEmpty()) training.title else getString(R.string.training)
                requireView().findViewById<TextView>(R.id.textViewProgramTrainingTitle).apply {
                    text = trainingTitle
                }
                val duration = training.duration
                // Duration is in seconds and is truncated to whole minutes: 1800 gives 30 and 1799
                // gives 29.
                val durationString = "${TimeUnit.SECONDS.toMinutes(duration)} ${getString(R.string.min_unit)}"
                val paceString = getString(training.pace.paceStringId)
                val descriptionText =
                    durationString + if (paceString.isNotEmpty()) { " / $paceString" } else ""

                requireView().findViewById<View>(R.id.textViewProgramTrainingIntensity).makeVisible()
                requireView().findViewById<TextView>(R.id.textViewProgramTrainingIntensity).apply {
                    text = descriptionText
                }
                requireView().findViewById<ImageButton>(R.id.imageButtonStartTraining).setOnClickListener {
                    // The field is read when the button is clicked, so the training saved is
                    // whichever one setupCardViewToday stored last.
                    dataRepository.saveTraining(this@TrainingProgramFragment::training.get())
                    startTrainingActivity()
                }
            }
            // The start button is made visible for any training dated today.
            requireView().findViewById<View>(R.id.imageButtonStartTraining).makeVisible()
        } else {
            requireView().findViewById<TextView>(R.id.textViewProgramTrainingTitle).apply {
                text = getString(R.string.rest)
            }
            requireView().findViewById<ImageButton>(R.id.imageButtonStartTraining).setOnClickListener {
                RecoveryActivity.start(requireContext())
            }
            // INVISIBLE keeps the text's space in the layout, while the rest state hides the
            // intensity line.
            requireView().findViewById<View>(R.id.textViewProgramTrainingIntensity).makeInvisible()
        }
    }

    private fun startTrainingActivity() {
        Intent(requireContext(), WorkoutActivity::class.java).apply {
            // The workout starts with FLAG_ACTIVITY_NEW_TASK and EXTRA_ACTIVE set to true. It is
            // not started for a result, so returning from it does not reload this tab.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
            putExtra(WorkoutActivity.EXTRA_ACTIVE, true)
            startActivity(this)
        }
    }

    internal fun startTrainingProgramCreationActivity() {
        Intent(requireContext(), TrainingProgramCreationActivity::class.java).also { intent ->
            startActivityForResult(intent, creationRequestCode)
        }
    }

    // Detaching and re-attaching rebuilds the view so the program is reloaded
    internal fun reattachThisFragment() {
        // The transaction is only committed while the activity is at least started, as it is when
        // a result arrives. Otherwise the request is dropped instead of committing after state may
        // have been saved.
        if (activity?.lifecycle?.currentState?.isAtLeast(Lifecycle.State.STARTED) == true) {
            // Detaching and attaching in one transaction runs onCreateView and onViewCreated
            // again, which hide all layouts and request the program anew.
            activity?.supportFragmentManager?.beginTransaction()?.apply {
                detach(this@TrainingProgramFragment)
                attach(this@TrainingProgramFragment)
                commit()
            }
        }
    }

    private fun hideAllViews() {
        // All three layouts go to GONE, so the tab shows none of them until a callback chooses
        // one.
        mainView.findViewById<View>(R.id.layoutTrainingProgram).visibility = View.GONE
        mainView.findViewById<View>(R.id.layoutTrainingProgramCreation).visibility = View.GONE
        mainView.findViewById<View>(R.id.layoutTrainingProgramSubscriptionReactivation).visibility = View.GONE
    }

    internal fun showTrainingProgram() {
        // Each show helper sets exactly one of the three layouts to VISIBLE and the other two to
        // GONE.
        mainView.findViewById<View>(R.id.layoutTrainingProgram).visibility = View.VISIBLE
        mainView.findViewById<View>(R.id.layoutTrainingProgramCreation).visibility = View.GONE
        mainView.findViewById<View>(R.id.layoutTrainingProgramSubscriptionReactivation).visibility = View.GONE
    }

    internal fun showTrainingProgramCreation() {
        mainView.findViewById<View>(R.id.layoutTrainingProgram).visibility = View.GONE
        mainView.findViewById<View>(R.id.layoutTrainingProgramCreation).visibility = View.VISIBLE
        mainView.findViewById<View>(R.id.layoutTrainingProgramSubscriptionReactivation).visibility = View.GONE
    }

    internal fun showTrainingProgramSubscriptionReactivation() {
        mainView.findViewById<View>(R.id.layoutTrainingProgram).visibility = View.GONE
        mainView.findViewById<View>(R.id.layoutTrainingProgramCreation).visibility = View.GONE
        mainView.findViewById<View>(R.id.layoutTrainingProgramSubscriptionReactivation).visibility = View.VISIBLE
    }

    companion object {
        /**
         * This request code identifies the subscription activity's result and differs from 420 and
         * 421.
         */
        const val REQUEST_CODE_KYIVSTAR_SUBSCRIPTION = 450
    }
}
