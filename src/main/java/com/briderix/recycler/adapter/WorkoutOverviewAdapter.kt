/*
 * Feeds a RecyclerView with one header row for the whole training followed by one preview row per
 * exercise, so row 0 is the header and row n shows exercise n-1. The header holder fills the
 * title, the blurred image and the info card, and drives a single button. That button's meaning
 * lives in the adapter-level buttonState and moves from DOWNLOAD to CANCEL to START as the
 * downloader reports back through its listener. Exercise rows show text and images, open the
 * replace dialog, and expand an inline muted, looping video. expandedVideoPosition and
 * previousVideoPosition are shared by all exercise holders, and expanding one row rebinds the
 * previously expanded row so that its bind collapses it.
 */
package com.briderix.recycler.adapter

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.app.Activity
import android.content.DialogInterface
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.media.MediaPlayer
import android.net.Uri
import android.os.Environment
import android.os.StatFs
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestOptions
import com.briderix.R
import com.briderix.data.Exercise
import com.briderix.data.ExerciseData
import com.briderix.data.Training
import com.briderix.downloader.TrainingDownloadStateListener
import com.briderix.downloader.TrainingDownloader
import com.briderix.downloader.TrainingDownloaderImpl
import com.briderix.enums.ButtonStates
import com.briderix.enums.Pace
import com.briderix.extensions.durationToTimerString
import com.briderix.extensions.hide
import com.briderix.extensions.logD
import com.briderix.extensions.makeInvisible
import com.briderix.extensions.makeItGone
import com.briderix.extensions.makeVisible
import com.briderix.extensions.mute
import com.briderix.extensions.show
import com.briderix.glide.BlurTransformation
import com.briderix.glide.ColorFilterTransformation
import com.briderix.recycler.listener.OnItemsClickListener
import com.briderix.ui.dialogs.ReplaceExerciseDialogActivity

import kotlinx.android.synthetic.main.list_exercise_preview_item.view.*
import kotlinx.android.synthetic.main.workout_download_item.view.*

class WorkoutOverviewAdapter(private val training: Training,
                             private val activity: Activity,
                             val callback: OnItemsClickListener,
                             var isActive: Boolean) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    // Row kinds returned by getItemViewType: 0 for the single header row, 1 for every exercise
    // row.
    companion object {
        const val VIEW_TYPE_DOWNLOAD_TRAINING = 0
        const val VIEW_TYPE_LIST_EXERCISE_PREVIEW = 1
    }

    // Reassigned on every header bind by setupTrainingDownloader, so it always refers to the
    // downloader created for the latest bind.
    lateinit var trainingDownloader: TrainingDownloader
    // Guards the onStop call in setupDownloadButton, because reading a lateinit property before
    // its first assignment throws UninitializedPropertyAccessException.
    var isTrainingDownloaderInitialized = false
    // Adapter position of the row whose video is open, or -1 when none is; collapseUnusedVideo
    // compares each bound row against it.
    var expandedVideoPosition = -1
    // Position of the last row that was expanded, or -1; it is the row that gets notifyItemChanged
    // when a different row expands.
    var previousVideoPosition = -1
    // Kept on the adapter rather than the holder, so a rebind of the header can see that a
    // download was running and restore the cancel button.
    private var buttonState = ButtonStates.DOWNLOAD

    // The view type comes from getItemViewType, so only the values 0 and 1 reach this method in
    // normal use.
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            VIEW_TYPE_DOWNLOAD_TRAINING -> createDownloadLayoutViewHolder(parent)
            VIEW_TYPE_LIST_EXERCISE_PREVIEW -> createListExercisePreviewViewHolder(parent)
            else -> throw IllegalArgumentException("Trying to inflate unsupported View Type")
        }
    }

    private fun createDownloadLayoutViewHolder(parent: ViewGroup): WorkoutDownloadingLayoutViewHolder {
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.workout_download_item, parent, false)
        return WorkoutDownloadingLayoutViewHolder(view, callback)
    }

    private fun createListExercisePreviewViewHolder(parent: ViewGroup): ExercisePreviewViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.list_exercise_preview_item, parent, false)
        return ExercisePreviewViewHolder(view)
    }

    // Each cast matches the holder class that onCreateViewHolder built for the same view type.
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder.itemViewType) {
            VIEW_TYPE_DOWNLOAD_TRAINING -> bindDownloadingViewHolder(holder as WorkoutDownloadingLayoutViewHolder)
            VIEW_TYPE_LIST_EXERCISE_PREVIEW -> bindExercisePreviewViewHolder(holder as ExercisePreviewViewHolder, position)
            else -> throw IllegalArgumentException("Invalid view type")
        }
    }

    // Position 0 is the header and every positive position is an exercise; a negative position
    // throws.
    override fun getItemViewType(position: Int): Int {
        return when {
            position == 0 -> VIEW_TYPE_DOWNLOAD_TRAINING
            position > 0 -> VIEW_TYPE_LIST_EXERCISE_PREVIEW
            else -> throw IllegalArgumentException("Invalid type of data $position")
        }
    }

    // One extra row is added for the header, so 5 exercises give 6 rows.
    override fun getItemCount(): Int {
        val itemsSize = training.exercises.size
        return itemsSize + 1
    }

    private fun bindDownloadingViewHolder(holder: WorkoutOverviewAdapter.WorkoutDownloadingLayoutViewHolder) {
        holder.bind(training)
    }

    // Removes the header offset; position 3 shows exercises[2].
    private fun bindExercisePreviewViewHolder(holder: ExercisePreviewViewHolder, position: Int) {
        holder.bindExercise(training.exercises[position - 1], activity)
    }

    // Declared inner so it can read and write the adapter's trainingDownloader,
    // isTrainingDownloaderInitialized, buttonState and isActive.
    inner class WorkoutDownloadingLayoutViewHolder(itemView: View, private val callback: OnItemsClickListener) : RecyclerView.ViewHolder(itemView) {

        /**
         * setupDownloadButton runs last; it builds a new downloader and attaches the button's
         * click handler.
         */
        fun bind(training: Training) {
            setupTitle(training)
            setupTrainingImage(training)
            setupInformationCard(training)
            setupDownloadButton(training)
        }

        private fun setupDownloadButton(training: Training) {
            // Every bind of the header creates a new downloader and replaces the adapter-wide
            // field, after the old one's receiver is unregistered. The readiness check below reads
            // this fresh instance, and a download in progress keeps its cancel button.
            if (isTrainingDownloaderInitialized) trainingDownloader.onStop()
            // Must run before the readiness check below, because that check reads the new instance
            // built for this training.
            setupTrainingDownloader(training)
            // Completed trainings, and those shown while isActive is false, get an invisible
            // button and status text. The click listener below is still attached in that case.
            if (!training.completed && isActive) {
                if (trainingDownloader.isTrainingReady()) {
                    setDownloadButtonReady()
                } else if (buttonState == ButtonStates.CANCEL) {
                    setDownloadButtonCancel()
                } else {
                    setDownloadButtonDownload()
                }
            } else {
                hideDownload()
            }

            itemView.imageButtonDownload.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    // The free-space check runs only before a download; START and CANCEL always
                    // work.
                    if (buttonState == ButtonStates.DOWNLOAD && megabytesUnavailable()) {
                        showLowMemoryLeft()
                    } else {
                        when (buttonState) {
                            ButtonStates.DOWNLOAD -> startDownload()
                            ButtonStates.START -> callback.onClickStartTraining()
                            ButtonStates.CANCEL -> cancelDownload()
                        }
                    }
                }
            })
        }

        /**
         * Shows a dialog whose only button, OK, dismisses it; no download is started.
         */
        private fun showLowMemoryLeft() {
            val builder = android.app.AlertDialog.Builder(itemView.context)
            builder.setTitle(itemView.context.getString(R.string.cannot_load_files_message))
            builder.setMessage(itemView.context.getString(R.string.low_memory_message))
            builder.setNegativeButton(itemView.context.getString(R.string.ok), object : DialogInterface.OnClickListener {
                override fun onClick(dialog: DialogInterface, which: Int) {
                    dialog.cancel()
                }
            })
            builder.show()
        }

        // true when 200 MB or less of external storage is free
        private fun megabytesUnavailable(): Boolean {
            // Free space is block size times available blocks. For example, 4096-byte blocks ×
            // 52,000 free = 212,992,000 bytes ≈ 203.1 MB, which is above 200, so the result is
            // false.
            val stat = StatFs(Environment.getExternalStorageDirectory().path)
            val bytesAvailable = stat.blockSizeLong * stat.availableBlocksLong
            // 1048576 is 1024 × 1024, the number of bytes in one megabyte.
            val megAvailable = bytesAvailable / 1048576f
            return megAvailable <= 200
        }

        /**
         * The button switches to CANCEL before the download starts, so a second tap cancels it;
         * the progress text then shows the current counts.
         */
        private fun startDownload() {
            setDownloadButtonCancel()
            itemView.progressBarPrepVideoDownload.show()
            trainingDownloader.downloadTraining()
            setDownloadText()
        }

        /**
         * Resets the button to DOWNLOAD here instead of waiting for the listener; if
         * onDownloadCanceled also fires, it sets the same state again.
         */
        private fun cancelDownload() {
            trainingDownloader.cancelTrainingDownloading()
            itemView.progressBarPrepVideoDownload.hide()
            setDownloadButtonDownload()
        }

        private fun setupTrainingDownloader(training: Training) {
            // Every callback updates the views of the holder that created this downloader.
            // Progress refreshes the count text, while cancel and error return the button to
            // DOWNLOAD and hide the spinner.
            trainingDownloader = TrainingDownloaderImpl(itemView.context, training, object : TrainingDownloadStateListener {
                override fun onOneMoreFileDownloaded() {
                    setDownloadText()
                }

                override fun onDownloadCanceled() {
                    setDownloadButtonDownload()
                    itemView.progressBarPrepVideoDownload.hide()
                }

                // The error text is both logged and shown to the user in a long toast.
                override fun onDownloadError(error: String) {
                    setDownloadButtonDownload()
                    itemView.progressBarPrepVideoDownload.hide()

                    logD(this, "error downloading " + error)
                    Toast.makeText(itemView.context, error, Toast.LENGTH_LONG).show()
                }

                // On completion the button switches to START, which hides the progress text and
                // makes a tap call callback.onClickStartTraining.
                override fun onDownloadComplete() {
                    setDownloadButtonReady()
                    itemView.progressBarPrepVideoDownload.hide()
                }
            })
            // Set only after the first assignment, so the onStop guard never touches an unassigned
            // downloader.
            isTrainingDownloaderInitialized = true
        }

        /**
         * Fills the downloaded_from format string with the downloaded count, then the total. For
         * example, 3 and 8 fill its two placeholders in that order.
         */
        private fun setDownloadText() {
            val downloadedFrom = String.format(itemView.context.getString(R.string.downloaded_from),
                    trainingDownloader.getDownloadedExercisesCount(),
                    trainingDownloader.getAllExercisesInTrainingCount())
            itemView.textDownloadingProgress.text = downloadedFrom
            itemView.textDownloadingProgress.visibility = View.VISIBLE
        }

        /**
         * Each of the three button setters writes buttonState together with the icon, tint,
         * background and label, so the click handler's branch matches what is drawn.
         */
        fun setDownloadButtonDownload() {
            showDownload()
            buttonState = ButtonStates.DOWNLOAD
            itemView.textViewDownloadStatus.text = itemView.context.getString(R.string.download_training)
            itemView.imageButtonDownload.setImageResource(R.drawable.icon_download)
            itemView.imageButtonDownload.imageTintList = ColorStateList.valueOf(ContextCompat.getColor(itemView.context, R.color.colorWhite))
            itemView.imageButtonDownload.background = itemView.context.getDrawable(R.drawable.button_blue_round_shape)
        }

        private fun setDownloadButtonCancel() {
            showDownload()
            buttonState = ButtonStates.CANCEL
            itemView.textViewDownloadStatus.text = itemView.context.getString(R.string.downloading_training)
            itemView.imageButtonDownload.setImageResource(R.drawable.icon_close_cross)
            itemView.imageButtonDownload.imageTintList = ColorStateList.valueOf(ContextCompat.getColor(itemView.context, R.color.colorWhite))
            itemView.imageButtonDownload.background = itemView.context.getDrawable(R.drawable.button_blue_round_shape)
        }

        /**
         * Unlike the other two setters, this one also removes the download-progress text, since it
         * is shown only while files are still arriving.
         */
        fun setDownloadButtonReady() {
            showDownload()
            buttonState = ButtonStates.START
            itemView.textViewDownloadStatus.text = itemView.context.getString(R.string.start_training)
            itemView.imageButtonDownload.setImageResource(R.drawable.icon_play)
            itemView.imageButtonDownload.imageTintList = ColorStateList.valueOf(ContextCompat.getColor(itemView.context, R.color.textColorBlack))
            itemView.imageButtonDownload.background = itemView.context.getDrawable(R.drawable.button_yellow_round_shape)
            itemView.textDownloadingProgress.visibility = View.GONE
        }

        /**
         * Uses invisible rather than gone, so the header keeps its layout space.
         */
        private fun hideDownload() {
            itemView.imageButtonDownload.makeInvisible()
            itemView.textViewDownloadStatus.makeInvisible()
        }

        private fun showDownload() {
            itemView.imageButtonDownload.makeVisible()
            itemView.textViewDownloadStatus.makeVisible()
        }

        /**
         * Both branches apply the same blur, gray color filter and center crop. The placeholder
         * branch also sets a gray background behind the image.
         */
        private fun setupTrainingImage(training: Training) {
            val imageUrl = training.imageUrl
            val grayFilter = ResourcesCompat.getColor(itemView.context.resources, R.color.grayFilter, null)
            if (imageUrl.isNotEmpty())
                Glide.with(itemView.context)
                        .load(imageUrl)
                        .transform(BlurTransformation(itemView.context),
                                ColorFilterTransformation(grayFilter),
                                CenterCrop())
                        .into(itemView.imageViewTraining)
            else {
                // The !! makes a missing placeholder drawable throw instead of passing null to
                // Glide.
                val placeholder: Drawable = itemView.context.getDrawable(R.drawable.workout_placeholder)!!
                itemView.imageViewTraining.background = itemView.context.getDrawable(R.color.grayFilter)
                Glide.with(itemView.context)
                        .load(placeholder)
                        .transform(BlurTransformation(itemView.context),
                                ColorFilterTransformation(grayFilter),
                                CenterCrop())
                        .into(itemView.imageViewTraining)
            }
        }

        private fun setupTitle(training: Training) {
            // Only whole minutes are shown; an integer duration of 1800 gives "30:00", and 90
            // gives "1:00" because the remainder is dropped.
            val minutes = (training.duration / 60).toString() + ":00"
            // Any pace other than MIDDLE, HIGH or LOW falls back to the mid_intensity string.
            val pace =
                    when (training.pace) {
                        Pace.MIDDLE -> itemView.context.getString(R.string.intensity_middle)
                        Pace.HIGH -> itemView.context.getString(R.string.high_intensity)
                        Pace.LOW -> itemView.context.getString(R.string.low_intensity)
                        else -> itemView.context.getString(R.string.mid_intensity)
                    }
            val differentParamsIntensity = "$minutes / $pace"

            // A blank title is replaced by the generic training string.
            itemView.textViewTrainingTitle.text = if (training.title.isNotBlank()) training.title else itemView.context.getString(R.string.training)
            itemView.textViewTrainingIntensity.text = differentParamsIntensity
        }

        private fun setupInformationCard(training: Training) {

            // A LinkedHashSet drops repeated muscle groups and keeps the order of first
            // appearance.
            val muscleGroups = LinkedHashSet<String>()
            training.exercises.forEach {
                muscleGroups.add(itemView.context.getString(it.muscleGroup.stringRes))
            }
            var musclesGroup = ""
            muscleGroups.forEach { it ->
                musclesGroup += ", $it"
            }
            // Removes the leading ", ". For example, groups A, A, B build ", A, B", which becomes
            // "A, B"; with no exercises the text stays empty.
            musclesGroup = musclesGroup.drop(2)
            itemView.textViewInfoMuscleGroup.text = musclesGroup

            // Builds a comma-joined list of distinct equipment. For example, "Mat" and "Band" give
            // "Mat,Band," and the trailing comma is dropped below.
            var requiredEquipment = ""
            training.exercises.forEach {
                logD(this, "equipment in ex " + it.title + " is " + it.equipment)
                if (it.equipment.isNotBlank() && !requiredEquipment.contains(it.equipment)) {
                    requiredEquipment += it.equipment + ","
                }
            }
            if (requiredEquipment.isNotBlank())
                requiredEquipment = requiredEquipment.dropLast(1)

            itemView.textViewInfoRest.text = training.restInformation

            itemView.textViewInfoDescription.text = training.description

            // The card and the arrow button run the same toggle. rotateButtonExpand is called
            // before collapse or expand because it reads isExpanded to pick the new angle.
            itemView.cardViewInfoExpandable.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    val expandableLayout = itemView.informationExpandableLayout
                    if (expandableLayout.isExpanded) {
                        rotateButtonExpand()
                        expandableLayout.collapse()
                    } else {
                        rotateButtonExpand()
                        expandableLayout.expand()
                    }
                }
            })

            itemView.imageButtonExpandInfo.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    val expandableLayout = itemView.informationExpandableLayout
                    if (expandableLayout.isExpanded) {
                        rotateButtonExpand()
                        expandableLayout.collapse()
                    } else {
                        rotateButtonExpand()
                        expandableLayout.expand()
                    }
                }
            })
        }

        /**
         * Reads the state before the toggle: an expanded layout rotates back to 0°, a collapsed
         * one rotates to 180°. ViewPropertyAnimator starts on its own without an explicit start
         * call.
         */
        fun rotateButtonExpand() {
            val nextRotate =
                    if (itemView.informationExpandableLayout.isExpanded) {
                        0f
                    } else {
                        180f
                    }
            itemView.imageButtonExpandInfo.animate().rotation(nextRotate).setInterpolator(AccelerateDecelerateInterpolator())
        }
    }

    // Declared inner so every exercise row shares the adapter's expandedVideoPosition and
    // previousVideoPosition and can call notifyItemChanged.
    inner class ExercisePreviewViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        /**
         * collapseUnusedVideo runs last, so a rebind triggered by notifyItemChanged from another
         * row ends with this row's video closed.
         */
        fun bindExercise(exercise: Exercise, activity: Activity) {
            Log.i("TAG", "exercise is fetched " + exercise.title)
            setEquip(exercise)
            setTitle(exercise)
            setAttempts(exercise)
            setOnClickListeners(exercise, activity)
            setImages(exercise)
            collapseUnusedVideo()
        }

        private fun collapseUnusedVideo() {
            // The row recorded as expanded keeps its video open; every other row, including a
            // recycled view that was open for a different exercise, is stopped and collapsed.
            if (expandedVideoPosition == adapterPosition) return
            logD(this, "trying to close " + adapterPosition)
            if (itemView.videoViewExercisePreview.isPlaying)
                itemView.videoViewExercisePreview.stopPlayback()

            if (itemView.videoLayout.isExpanded) {
                logD(this, "is collapsed")
                hideCollapseButton()
                itemView.videoLayout.collapse()
            }
        }

        /**
         * Exercises without an image URL load the placeholder by its resource id, with the same
         * optional center crop.
         */
        private fun setImages(exercise: Exercise) {
            val imageUrl = exercise.imageUrl
            if (imageUrl.isNotEmpty())
                Glide.with(itemView.context)
                        .load(imageUrl)
                        .apply(RequestOptions().optionalCenterCrop())
                        .into(itemView.imageViewPreviewExercise)
            else {
                val placeholder = R.drawable.workout_placeholder
                Glide.with(itemView.context)
                        .load(placeholder)
                        .apply(RequestOptions().optionalCenterCrop())
                        .into(itemView.imageViewPreviewExercise)
            }
        }

        /**
         * Four separate views all open the same replace dialog. The collapse button and the row
         * body both toggle the video, and only a tap on the row body also passes the position to
         * the callback.
         */
        private fun setOnClickListeners(exercise: Exercise, activity: Activity) {
            itemView.constraintLayoutExerciseReplace.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    startReplaceDialog(exercise, activity)
                }
            })

            itemView.imageButtonExerciseReplace.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    startReplaceDialog(exercise, activity)
                }
            })

            itemView.textViewReplace.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    startReplaceDialog(exercise, activity)
                }
            })

            itemView.exerciseReplaceLayout.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    startReplaceDialog(exercise, activity)
                }
            })

            itemView.imageButtonCollapse.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    handleExpandAndCollapse(exercise)
                }
            })

            itemView.exerciseLayout.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    handleExpandAndCollapse(exercise)
                    callback.onClickToAnimateLastItem(position)
                }
            })
        }

        /**
         * Collapsing stops the video and resets both shared positions to -1. Expanding sets
         * expandedVideoPosition before notifying the previous row. For example, with row 2 open, a
         * tap on row 4 sets expanded to 4 and rebinds row 2. Row 2's collapseUnusedVideo sees 4 ≠
         * 2 and closes it, and previous then becomes 4.
         */
        private fun handleExpandAndCollapse(exercise: Exercise) {
            logD(this, "click on layout " + adapterPosition + ", exerciseid = " + exercise.id
                    + " expanded video exerciseid = " + expandedVideoPosition)
            val expandableLayout = itemView.videoLayout
            if (expandableLayout.isExpanded) {
                itemView.videoViewExercisePreview.stopPlayback()
                expandableLayout.collapse()
                itemView.videoViewExercisePreview.makeItGone()
                itemView.imageViewPreviewVideoPlaceholder.makeItGone()
                expandedVideoPosition = -1
                previousVideoPosition = -1
                hideCollapseButton()
            } else {
                expandedVideoPosition = adapterPosition
                logD(expandableLayout, "clicked on position " + adapterPosition + " notify " + previousVideoPosition)
                notifyItemChanged(previousVideoPosition)
                previousVideoPosition = adapterPosition
                itemView.videoViewExercisePreview.makeVisible()
                itemView.imageViewPreviewVideoPlaceholder.makeVisible()
                expandableLayout.expand()
                startExpandedVideo(exercise)
                showCollapseButton()
            }
        }

        /**
         * The dialog activity is started for a result with the exercise id; the result returns to
         * the passed Activity, not to this adapter.
         */
        private fun startReplaceDialog(exercise: Exercise, activity: Activity) {
            logD(this, "dialog clicked")
            ReplaceExerciseDialogActivity.startForResult(activity, exercise.id)
        }

        /**
         * Exercise types other than TYPE_TIMER and TYPE_REPS leave the attempts text unchanged.
         */
        private fun setAttempts(exercise: Exercise) {
            when (exercise.exerciseType) {
                Exercise.TYPE_TIMER -> setExerciseDuration(exercise.exerciseData)
                Exercise.TYPE_REPS -> setExerciseAttempts(exercise.exerciseData)
            }
        }

        /**
         * Zero sets leave the text empty. Otherwise the count both selects the plural form and
         * fills the number, so 3 picks the "other" form in English.
         */
        private fun setExerciseAttempts(exerciseData: ExerciseData) {
            if (exerciseData.sets == 0) {
                itemView.textViewPreviewAttempts.text = ""
                return
            }
            itemView.textViewPreviewAttempts.text =
                    itemView.context.resources.getQuantityString(
                            R.plurals.n_attempts, exerciseData.sets, exerciseData.sets)
        }

        /**
         * Timer exercises show their time through durationToTimerString in place of a set count.
         */
        private fun setExerciseDuration(exerciseData: ExerciseData) {
            itemView.textViewPreviewAttempts.text = exerciseData.time.durationToTimerString()
        }

        private fun setTitle(exercise: Exercise) {
            itemView.textViewPreviewExerciseTitle.text = exercise.title
        }

        /**
         * An empty equipment value hides the label with gone, so it takes no space in the row.
         */
        private fun setEquip(exercise: Exercise) {
            val equip = exercise.equipment
            if (equip.isEmpty()) {
                itemView.textViewPreviewEquip.makeItGone()
            } else {
                itemView.textViewPreviewEquip.text = equip
                itemView.textViewPreviewEquip.makeVisible()
            }
        }

        /**
         * Fades the collapse icon to transparent over 300 ms, and the end listener sets both
         * collapse views invisible again once the fade finishes.
         */
        private fun hideCollapseButton() {
            itemView.imageViewCollapse.makeInvisible()
            itemView.imageButtonCollapse.makeInvisible()
            itemView.imageViewCollapse.animate().alpha(0f).setDuration(300)
                    .setListener(object : AnimatorListenerAdapter() {

                        override fun onAnimationEnd(animation: Animator) {
                            itemView.imageViewCollapse.makeInvisible()
                            itemView.imageButtonCollapse.makeInvisible()
                        }
                    })
                    .setInterpolator(AccelerateDecelerateInterpolator())
        }

        /**
         * The reverse of hideCollapseButton: both views are made visible and the icon fades back
         * to full opacity over 300 ms.
         */
        private fun showCollapseButton() {
            itemView.imageViewCollapse.makeVisible()
            itemView.imageButtonCollapse.makeVisible()
            itemView.imageViewCollapse.animate().alpha(1f).setDuration(300)
                    .setListener(object : AnimatorListenerAdapter() {

                        override fun onAnimationEnd(animation: Animator) {
                            itemView.imageViewCollapse.makeVisible()
                            itemView.imageButtonCollapse.makeVisible()
                        }
                    })
                    .setInterpolator(AccelerateDecelerateInterpolator())
        }

        /**
         * With no preview URL it returns early; the layout stays expanded and the placeholder
         * image stays visible.
         */
        private fun startExpandedVideo(exercise: Exercise) {
            logD(this, "expanded video for exercise: " + exercise)
            val videoUrl = exercise.previewVideoUrl
            val videoView = itemView.videoViewExercisePreview
            if (videoUrl.isEmpty()) {
                logD(videoView, "no preview " + exercise)
                return
            }

            videoView.setVideoURI(Uri.parse(videoUrl))
            // Playback starts only once the media is prepared. The placeholder is then hidden and
            // the player is muted, started and set to loop.
            videoView.setOnPreparedListener(object : MediaPlayer.OnPreparedListener {

                override fun onPrepared(mediaPlayer: MediaPlayer) {
                    logD(videoView, "video from exercise " + exercise.id + " is ready")
                    itemView.imageViewPreviewVideoPlaceholder.makeItGone()
                    mediaPlayer.mute()
                    mediaPlayer.start()
                    mediaPlayer.isLooping = true
                    // Records this row again as expanded when playback begins, using the holder's
                    // position at the moment of preparation.
                    expandedVideoPosition = adapterPosition
                }
            })
        }
    }
}
