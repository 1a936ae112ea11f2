/*
 * Lists a training program week by week, and each row holds its own nested list of days. Every
 * view holder gets a TrainingProgramRepresentation of the program, which turns a week's start time
 * into the day entries that ProgramDaysAdapter shows. Tapping a training day opens
 * WorkoutActivity. The chosen training is handed over through the shared
 * DataRepositoryImpl.training field, not through the intent.
 */
package com.briderix.recycler.adapter

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.briderix.R
import com.briderix.data.TrainingProgram
import com.briderix.data.TrainingProgramWeek
import com.briderix.extensions.logD
import com.briderix.repository.DataRepositoryImpl
import com.briderix.training_program.TrainingProgramRepresentation
import com.briderix.ui.activities.WorkoutActivity

import java.util.Calendar

class FullProgramAdapter(
    private val weeks: List<TrainingProgramWeek>,
    val trainingProgram: TrainingProgram
) :
    RecyclerView.Adapter<FullProgramAdapter.ProgramWeekViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProgramWeekViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.list_full_program_item, parent, false)
        // A new representation is built for each view holder that is created, and that holder
        // reuses it for every week it later binds.
        val trainingProgramRepresentation = TrainingProgramRepresentation(trainingProgram)
        return ProgramWeekViewHolder(
            view,
            trainingProgramRepresentation
        )
    }

    override fun getItemCount(): Int = weeks.size
    override fun onBindViewHolder(holder: ProgramWeekViewHolder, position: Int) {
        val trainingWeek = weeks[position]
        holder.bindWeek(trainingWeek)
    }

    class ProgramWeekViewHolder(
        view: View,
        val trainingProgramRepresentation: TrainingProgramRepresentation
    ) : RecyclerView.ViewHolder(view) {
        fun bindWeek(trainingWeek: TrainingProgramWeek) {
            itemView.apply {
                // The label is the week string, a space, then weekNumber; week 3 gives the string
                // followed by " 3".
                findViewById<TextView>(R.id.textViewWeekNumber).text =
                    context.getString(R.string.week).plus(" ").plus(trainingWeek.weekNumber)

                // The nested list is vertical, and its layout manager and adapter are replaced on
                // every bind, so a recycled row never keeps the previous week's days.
                findViewById<RecyclerView>(R.id.recyclerViewFullScheduleDays).layoutManager =
                    LinearLayoutManager(itemView.context)

                // Days of the week starting from Monday
                val weekDays = trainingProgramRepresentation.getWeekDays(Calendar.getInstance().apply {
                    firstDayOfWeek = Calendar.MONDAY
                    // weekStart is read as epoch milliseconds, the unit that Calendar.timeInMillis
                    // uses.
                    timeInMillis = trainingWeek.weekStart
                })

                findViewById<RecyclerView>(R.id.recyclerViewFullScheduleDays).adapter =
                    ProgramDaysAdapter(weekDays) {
                        logD("click callback called")
                        // Tapping a rest day does nothing.
                        if (!it.isRestDay) {
                            // A training with id 0 has no workout to open
                            if (it.training.id != 0) {
                                // The training is stored in the shared repository field before
                                // startActivity is called, so it is in place when the activity
                                // launches. EXTRA_ACTIVE set to true is the only extra passed.
                                DataRepositoryImpl.training = it.training
                                val intent = Intent(itemView.context, WorkoutActivity::class.java)
                                intent.putExtra(WorkoutActivity.EXTRA_ACTIVE, true)
                                itemView.context.startActivity(intent)
                            } else {
                                logD("training id == 0 click ignored")
                            }
                        }
                    }.apply {
                        isPreview = false
                    }
            }
        }
    }
}
