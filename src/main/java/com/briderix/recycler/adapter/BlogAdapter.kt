/*
 * Shows a list of Article items in a RecyclerView, each row with an optional Glide image, a title
 * and a date written as day, month name and year. The adapter owns the list, and callers replace
 * or extend it. A row tap goes from the holder to the adapter as a position, and the adapter looks
 * up the article and calls the listener.
 */
package com.briderix.recycler.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.briderix.R
import com.briderix.data.Article
import com.briderix.enums.Month
import kotlinx.android.synthetic.main.list_article_item.view.*
import java.util.Calendar

class BlogAdapter(
    val onArticleClickedListener: (Article) -> Unit
) : RecyclerView.Adapter<BlogAdapter.BlogViewHolder>() {

    private val articles = arrayListOf<Article>()

    /**
     * Appends after the articles already held, so 10 held plus 5 new gives 15.
     * notifyDataSetChanged then rebinds every row, not just the new ones.
     */
    fun addArticles(newArticles: List<Article>) {
        articles.addAll(newArticles)
        notifyDataSetChanged()
    }

    fun setArticles(newArticles: List<Article>) {
        articles.clear()
        articles.addAll(newArticles)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BlogViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.list_article_item, parent, false)
        // The holder reports the clicked position; it is mapped back to an article here
        return BlogViewHolder(view) {
            // Positions outside the current list, such as NO_POSITION (-1) during a refresh or one
            // past the end after the list shrank, are ignored.
            if (it in articles.indices) {
                onArticleClickedListener(articles[it])
            }
        }
    }

    override fun getItemCount() = articles.size

    override fun onBindViewHolder(holder: BlogViewHolder, position: Int) {
        holder.bindArticle(articles[position])
    }

    class BlogViewHolder(view: View, val onArticleClickedListener: (Int) -> Unit) : RecyclerView.ViewHolder(view) {

        fun bindArticle(article: Article) = with (itemView) {

            // Rows are recycled, so a blank URL clears any pending request or image left from an
            // earlier article.
            if (article.imageUrl.isNotBlank()) {
                Glide.with(itemView.context)
                    .load(article.imageUrl)
                    .apply(RequestOptions().optionalCenterCrop())
                    .placeholder(R.drawable.workout_placeholder)
                    .into(imageViewArticle)
            } else Glide.with(itemView.context).clear(imageViewArticle)

            // A blank title, including a whitespace-only one, is shown as an empty string, so a
            // recycled row never keeps an older title.
            if (article.title.isNotBlank()) {
                textViewArticleTitle.text = article.title
            } else textViewArticleTitle.text = ""

            setArticleDate(article.date)

            setArticleClick()

        }

        /**
         * The tap reads adapterPosition when it happens, not the position at bind time, so it
         * follows later moves of the row.
         */
        private fun setArticleClick() = with(itemView) {
            layoutArticle.setOnClickListener { onArticleClickedListener(adapterPosition) }
        }

        /**
         * Reads the epoch milliseconds in the default time zone and writes the day with no zero
         * padding, so day 5 gives "5 <month> <year>". The Monday first day of week has no effect
         * on these three fields.
         */
        private fun setArticleDate(date: Long) = with(itemView) {
            val calendar = Calendar.getInstance()
            calendar.firstDayOfWeek = Calendar.MONDAY
            calendar.timeInMillis = date
            val month = context.getString(Month.monthFromCalendar(calendar).monthResource)
            val day = calendar.get(Calendar.DAY_OF_MONTH)
            val year = calendar.get(Calendar.YEAR)
            val dateString = "$day $month $year"
            textViewArticleDate.text = dateString
        }

    }

}
