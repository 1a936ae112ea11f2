/*
 * Shows a fixed grid or list of muscle groups, each with an image and a title, and reports the
 * tapped group to a callback.
 */
package com.briderix.recycler.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.briderix.R
import com.briderix.enums.MuscleGroup
import com.briderix.enums.MuscleGroup.*

class WoGroupsAdapter(
        val onWoGroupClickedListener: (MuscleGroup) -> Unit)
    : RecyclerView.Adapter<WoGroupsAdapter.WoGroupViewHolder>() {

    // Holds 17 entries in this display order. No method changes the list, so its count and order
    // stay the same.
    private val data = mutableListOf(
            WO_HYPEREXTENSION, WO_BARS_PRESS, WO_BARS, WO_RINGS, WO_HORIZONTAL_BAR,
            WO_CC_SQUAT, WO_SWEDISH_WALL, WO_HORIZONTAL_BAR_SPINNING, WO_RUKOKHID,
            WO_ROMAN_CHAIR, WO_BARS_LOWER, WO_EVMINOV_BOARD_SMALL, WO_EVMINOV_BOARD_BIG,
            WO_BENCH_PRESS, WO_STANDING_PRESS, WO_DEADLIFT, WO_STAND)


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WoGroupViewHolder {
        val itemView = LayoutInflater.from(parent.context)
                .inflate(R.layout.list_item_wo_group, parent, false)
        return WoGroupViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: WoGroupsAdapter.WoGroupViewHolder, holderPosition: Int) {
        val woGroup = data[holderPosition]
        holder.bindWoGroup(woGroup)

        // The position is read when the tap happens rather than when the row is bound, so the
        // callback receives the group at the holder's current adapter position.
        holder.itemView.setOnClickListener {
            onWoGroupClickedListener(data[holder.adapterPosition])
        }
    }

    class WoGroupViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        /**
         * Loads the group's drawable resource through Glide with center crop, then sets the title
         * from the group's string resource.
         */
        fun bindWoGroup(woGroup: MuscleGroup) {
            with(itemView) {
                Glide.with(context).load(woGroup.imageRes)
                        .apply(RequestOptions().optionalCenterCrop())
                        .into(findViewById<ImageView>(R.id.imageViewArticle))

                findViewById<TextView>(R.id.textViewArticleTitle).setText(woGroup.stringRes)
            }

        }
    }
}
