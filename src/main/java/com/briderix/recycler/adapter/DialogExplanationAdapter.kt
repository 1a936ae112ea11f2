/*
 * Displays a fixed list of Explanation entries, each row showing a title and its content text. The
 * list comes in through the constructor and is never changed here, so nothing updates it or calls
 * a notify method.
 */
package com.briderix.recycler.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.briderix.R
import com.briderix.data.Explanation
import kotlinx.android.synthetic.main.list_explanation_item.view.*

class DialogExplanationAdapter(
    private val explanations: List<Explanation>
) : RecyclerView.Adapter<DialogExplanationAdapter.DialogExplanationViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DialogExplanationViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.list_explanation_item, parent, false)
        return DialogExplanationViewHolder(view)
    }

    override fun getItemCount() = explanations.size

    // Looks up the entry at this position once for each field. The holder gets plain strings,
    // never the Explanation itself.
    override fun onBindViewHolder(holder: DialogExplanationViewHolder, position: Int) {
        holder.bind(
            title = explanations[position].title,
            content = explanations[position].content
        )
    }

    class DialogExplanationViewHolder(item: View) : RecyclerView.ViewHolder(item) {
        fun bind(title: String, content: String) = with(itemView) {
            textViewExplanationTitle.text = title
            textViewExplanationContent.text = content
        }
    }

}
