/*
 * Fetches blog articles from BlogApi and hands them to a BlogView: a first page, further pages of
 * 20, a refresh, a search and a single article's content. Each call runs on the io scheduler and
 * delivers on the main thread. Each call is added to compositeDisposable, so no request starts
 * while that container is null, and detachView cancels calls still pending. Responses are turned
 * into Article objects by Article.fromDto. totalArticleCount, set by paged loads and refreshes,
 * drives isLastPage.
 */
package com.briderix.mvp.presenter

import com.briderix.R
import com.briderix.data.Article
import com.briderix.extensions.logD
import com.briderix.extensions.logE
import com.briderix.mvp.model.api.BlogApi
import com.briderix.mvp.view.BlogView

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

class BlogPresenter @Inject constructor(private val blogApi: BlogApi) : BasePresenter<BlogView>() {

    /**
     * Index of the page addNextBlogPage requests; this class only reads it, so callers must
     * advance it.
     */
    var page = 0
    /**
     * Stays 0 until a paged load or refresh answers, so isLastPage is true before then (page 0
     * gives 20 >= 0).
     */
    var totalArticleCount = 0

    override fun onViewAttached() {

    }

    override fun onViewDetached() {

    }

    fun getFirstPageOfArticles() {
        compositeDisposable?.add(
                blogApi.getArticles()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({response ->
                            val list = response.componentList

                            // An empty or missing list is only logged, and the view gets no
                            // callback or message.
                            if (list == null || list.isEmpty()) {
                                logD(this@BlogPresenter, "componentList is null or empty")
                                return@subscribe
                            }

                            logD(this@BlogPresenter , "componentList $list")

                            val articlesList: ArrayList<Article> = ArrayList()

                            for (item in list) {
                                articlesList.add(Article.fromDto(item))
                            }

                            view?.onBlogReady(articlesList)
                        }, { onArticleError(it) }))
    }

    /**
     * Shared failure path for getFirstPageOfArticles and openArticleById. It hides progress and
     * shows the article-link error both for network errors and for blank content.
     */
    private fun onArticleError(throwable: Throwable?) {
        logE(this , "error in blog ${throwable?.message}")
        throwable?.printStackTrace()
        view?.hideProgress()
        view?.showMessage(R.string.error_no_link_to_article)
    }

    fun openArticleById(id : String, title: String) {
        compositeDisposable?.add(blogApi.getArticleContentById(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({response ->
                    val content = response.content

                    // Blank content goes through the same error path as a failed request, so the
                    // view shows the same message.
                    if (content.isNullOrBlank()) {
                        onArticleError(IllegalStateException("article content is null or empty"))
                        return@subscribe
                    }

                    view?.onBlogContentReady(content, title)
                }, {onArticleError(it)}))
    }

    fun addNextBlogPage() {
        compositeDisposable?.add(
                blogApi.getArticles(page, 20).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({ response ->
                            val articles = response?.componentList!!

                            view?.onBlogNextPageReady(articles.map { Article.fromDto(it) })
                            // The total is stored before isLastPage runs, so the check uses the
                            // count from this response.
                            totalArticleCount = response.total

                            if (isLastPage())
                                view?.noMorePages()

                        },{error ->
                            view?.showMessage(R.string.error_while_downloading_exercises)
                            logE(this@BlogPresenter, "error in addNextBlogPage: ${error?.localizedMessage}")
                        })
        )
    }

    fun isLastPage() : Boolean {
        // With page 2 and total 55 or 60, (2+1)*20 = 60 >= total, so page 2 is the last.
        return (page + 1) * 20 >= totalArticleCount
    }

    fun refreshBlog() {
        compositeDisposable?.add(
                blogApi.getArticles()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({response ->
                            totalArticleCount = response!!.total

                            val articles = response.componentList
                            // Unlike the first-page load, an empty result here tells the user
                            // there is nothing to show.
                            if (articles.isNullOrEmpty()) {
                                view?.showMessage(R.string.there_is_no_exercises)
                                return@subscribe }

                            view?.onBlogReady(articles.map { Article.fromDto(it) })
                        }, {error ->
                            view?.showMessage(R.string.error_while_downloading_exercises)
                            logE(this@BlogPresenter , "error in refreshBlog: ${error?.localizedMessage}")
                        })
        )
    }

    fun searchArticles(searchString : String) {
        compositeDisposable?.add(
            blogApi.searchArticle(searchString)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({response ->
                        view?.onBlogReady(response.componentList?.map { Article.fromDto(it) } ?: emptyList())
                    }, {
                       // Unlike onArticleError, this path neither hides progress nor logs the
                       // cause.
                       logE(this, "error searching blog")
                       view?.showMessage(R.string.error_while_downloading_exercises)
                    })
        )
    }
}
