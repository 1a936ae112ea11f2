/*
 * Shows the blog as a paged list: the first page is requested once the view exists, and scrolling
 * to the end asks the presenter for the next one. The isLoading and isLastPage flags are read by
 * the scroll listener and set by the view callbacks and the search box; while either is true, no
 * page is requested. A search with text asks the presenter to search and stops paging, and a blank
 * search resets the page to 0 and reloads. Tapping an article hands its id and title to the
 * presenter, and onBlogContentReady opens the content it receives in BlogWebViewActivity.
 */
package com.briderix.ui.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo

import androidx.recyclerview.widget.LinearLayoutManager

import com.briderix.FitStarApplication
import com.briderix.R
import com.briderix.data.Article
import com.briderix.mvp.presenter.BlogPresenter
import com.briderix.mvp.view.BlogView
import com.briderix.mvp.view.impl.BlogViewImpl
import com.briderix.recycler.adapter.BlogAdapter
import com.briderix.recycler.listener.PaginationScrollListener
import com.briderix.ui.activities.BlogWebViewActivity

import kotlinx.android.synthetic.main.fragment_blog.*

import javax.inject.Inject

/**
 * Blog tab: pages through the articles, searches them, and opens a tapped article's content in
 * BlogWebViewActivity.
 */
class BlogFragment : BaseFragment<BlogView, BlogPresenter>() {

    @Inject
    lateinit var blogPresenter: BlogPresenter

    /**
     * Set while a next page is requested.
     */
    var isLoading = false

    /**
     * Set when no further page exists, and while search results (never paged) are shown.
     */
    var isLastPage = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_blog, container, false)
    }

    override fun onAttach(context: Context) {
        // initPresenter returns blogPresenter, so the field must be injected here, before anything
        // calls initPresenter.
        FitStarApplication.instance.applicationComponent.inject(this)
        super.onAttach(context)
    }

    override fun initView(): BlogView {
        return object : BlogViewImpl(this) {
            override fun noMorePages() {
                // Stays set until a blank search clears it; until then the scroll listener
                // requests nothing.
                isLastPage = true
            }

            override fun onBlogReady(articles: List<Article>) {
                // Takes the full list, unlike onBlogNextPageReady, which appends through
                // addArticles.
                blogAdapter().setArticles(articles)
            }

            override fun onBlogNextPageReady(articles: List<Article>) {
                // Clears the flag that loadMore set, so reaching the end again can request the
                // following page.
                isLoading = false
                blogAdapter().addArticles(articles)
            }

            override fun onBlogContentReady(content: String, title: String) {
                BlogWebViewActivity.startWithContent(requireContext(), content, title)
            }
        }
    }

    override fun initPresenter(): BlogPresenter {
        return blogPresenter
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        recyclerViewBlog.layoutManager = LinearLayoutManager(requireContext())
        recyclerViewBlog.adapter = BlogAdapter { article ->
            blogPresenter.openArticleById(article.id, article.title)
        }
        // The cast holds because the line above installed a LinearLayoutManager.
        recyclerViewBlog.addOnScrollListener(object : PaginationScrollListener(recyclerViewBlog.layoutManager as LinearLayoutManager) {
            override fun loadMore() {
                isLoading = true
                // Counts up once per request, 0, 1, 2 and so on; a blank search puts it back to 0.
                blogPresenter.page++
                blogPresenter.addNextBlogPage()
            }

            override fun isLastPage(): Boolean {
                return isLastPage
            }

            override fun isLoading(): Boolean {
                return isLoading
            }
        })

        // Returning false for other actions leaves them to the editor's default handling.
        editTextSearchBlog.setOnEditorActionListener { textView, actionId, _ ->
            if (actionId != EditorInfo.IME_ACTION_SEARCH) return@setOnEditorActionListener false
            val searchString = textView.text.toString()
            if (searchString.isBlank()) {
                // Back to the paged list of all articles.
                isLastPage = false
                blogPresenter.page = 0
                blogPresenter.refreshBlog()
            } else {
                // Search results come in one piece, so paging stops until the search is cleared.
                isLastPage = true
                blogPresenter.searchArticles(searchString)
            }
            true
        }

        blogPresenter.getFirstPageOfArticles()
    }

    /**
     * Valid only after onViewCreated has set a BlogAdapter.
     */
    private fun blogAdapter() = recyclerViewBlog.adapter as BlogAdapter
}
