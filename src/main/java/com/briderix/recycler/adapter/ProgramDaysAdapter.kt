/*
 * Shows a list of training program days as rows built from a single item layout, in one of two
 * display modes picked by isPreview. The day list is copied once at construction, and
 * onBindViewHolder passes each day to the holder, which reads isPreview at bind time to choose
 * bindPreview or bindDayOfWeek. Both modes set text, colours, icons and visibility on every bind,
 * so a recycled row keeps nothing from the day it showed before. Taps on non-rest days go to the
 * click callback from the constructor; preview rest days open RecoveryActivity instead.
 */
package com.briderix.recycler.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import com.briderix.R
import com.briderix.data.TrainingProgramDay
import com.briderix.extensions.logD
import com.briderix.extensions.makeInvisible
import com.briderix.extensions.makeVisible
import com.briderix.ui.conclusions.RecoveryActivity
import kotlinx.android.synthetic.main.list_program_day_preview_item.view.*

class ProgramDaysAdapter(
    programDays: List<TrainingProgramDay>,
    private val onItemClickListener: (TrainingProgramDay) -> Unit
) :
    RecyclerView.Adapter<ProgramDaysAdapter.ProgramDaysViewHolder>() {

    // Checked on every bind with no notify, so a change only affects rows bound after it unless
    // the caller asks for a refresh.
    var isPreview = true

    // Filled once in init from the constructor list; later changes to that list do not reach the
    // adapter.
    private val days = mutableListOf<TrainingProgramDay>()

    init {
        days.addAll(programDays)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProgramDaysViewHolder {
        return ProgramDaysViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.list_program_day_preview_item, parent, false
            )
        )
    }

    override fun getItemCount(): Int {
        return days.size
    }

    override fun onBindViewHolder(holder: ProgramDaysViewHolder, position: Int) {
        holder.bindProgramDay(days[position])
    }

    inner class ProgramDaysViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        fun bindProgramDay(programDay: TrainingProgramDay) {
            if (isPreview) {
                bindPreview(programDay)
            } else {
                bindDayOfWeek(programDay)
            }
        }

        /**
         * Rest days get a "rest" title, light grey text and a hidden arrow. Training days get
         * their title, or the generic training string when the title is empty, with the arrow
         * shown.
         */
        private fun bindDayOfWeek(programDay: TrainingProgramDay) {
            itemView.run {
                logD("program day inflated : ${programDay.day.day}")

                textViewDayOfWeek.text = context.getString(programDay.day.shortDayResource())

                val blackTextColor = ResourcesCompat.getColor(resources, R.color.textColorBlack, null)
                val secondaryTextColor = ResourcesCompat.getColor(resources, R.color.secondaryTextColor, null)
                val lightGrayColor = ResourcesCompat.getColor(resources, R.color.lightGray, null)

                // Icon and tint are reset before the branch, because a recycled row may hold a
                // checkmark or another colour from preview mode.
                imageViewTrainingDayState.setImageResource(R.drawable.icon_forward)
                imageViewTrainingDayState.setColorFilter(blackTextColor)

                textViewDayOfWeek.text = context.getString(programDay.day.shortDayResource())

                if (programDay.isRestDay) {
                    textViewTrainingTitle.text = context.getString(R.string.rest)

                    textViewDayOfWeek.setTextColor(lightGrayColor)
                    textViewTrainingTitle.setTextColor(lightGrayColor)
                    imageViewTrainingDayState.makeInvisible()
                } else {
                    textViewTrainingTitle.text = if (programDay.training.title.isNotEmpty()) {
                        programDay.training.title
                    } else {
                        context.getString(R.string.training)
                    }

                    textViewDayOfWeek.setTextColor(secondaryTextColor)
                    textViewTrainingTitle.setTextColor(blackTextColor)
                    imageViewTrainingDayState.makeVisible()
                }

                // This mode never shows the completion star, so it is hidden here even if a
                // previous preview bind showed it.
                imageViewStar.makeInvisible()

                // Every day, rest days included, goes to the click callback in this mode.
                constraintLayoutTrainingProgramDayPreview.setOnClickListener {
                    onItemClickListener(programDay)
                }
            }
        }

        /**
         * Colours follow a fixed priority: isToday wins, then complete or passed, then the
         * default. For example, a day that is both today and complete gets blue text and a forward
         * arrow, and a star if it is not a rest day.
         */
        private fun bindPreview(programDay: TrainingProgramDay) {
            itemView.run {
                textViewDayOfWeek.text = context.getString(programDay.day.shortDayResource())

                if (programDay.isRestDay) {
                    textViewTrainingTitle.text = context.getString(R.string.rest)

                    // A preview rest day skips the click callback and opens the recovery screen
                    // directly.
                    constraintLayoutTrainingProgramDayPreview.setOnClickListener {
                        RecoveryActivity.start(context)
                    }
                } else {
                    textViewTrainingTitle.text = if (programDay.training.title.isNotEmpty()) {
                        programDay.training.title
                    } else {
                        context.getString(R.string.training)
                    }

                    constraintLayoutTrainingProgramDayPreview.setOnClickListener {
                        onItemClickListener(programDay)
                    }
                }

                if (programDay.isToday) {

                    val mainColor = ResourcesCompat.getColor(resources, R.color.colorPrimaryBlue, null)

                    textViewDayOfWeek.setTextColor(mainColor)
                    textViewTrainingTitle.setTextColor(mainColor)
                    imageViewTrainingDayState.apply {
                        setImageResource(R.drawable.icon_forward)
                        setColorFilter(mainColor)
                    }
                } else if (programDay.isComplete || programDay.hasPassed) {
                    val lightGrayColor = ResourcesCompat.getColor(resources, R.color.lightGray, null)

                    textViewDayOfWeek.setTextColor(lightGrayColor)
                    textViewTrainingTitle.setTextColor(lightGrayColor)
                    imageViewTrainingDayState.apply {
                        setImageResource(R.drawable.icon_checkmark)
                        setColorFilter(lightGrayColor)
                    }
                } else {
                    val grayColor = ResourcesCompat.getColor(resources, R.color.secondaryTextColor, null)
                    textViewDayOfWeek.setTextColor(grayColor)
                    textViewTrainingTitle.setTextColor(grayColor)
                    imageViewTrainingDayState.apply {
                        setImageResource(R.drawable.icon_forward)
                        setColorFilter(grayColor)
                    }
                }

                textViewDayOfWeek.text = context.getString(programDay.day.shortDayResource())

                // The star needs both conditions, so a completed rest day shows the checkmark
                // style but no star.
                if (!programDay.isRestDay && programDay.isComplete) {
                    imageViewStar.makeVisible()
                } else {
                    imageViewStar.makeInvisible()
                }
            }
        }
    }
}
