/*
 * Forwards article listing, content lookup and search to a Retrofit-built BlogApi proxy. The
 * injected Retrofit supplies the base URL, the converters and the Rx call adapter that the
 * Flowable return types need, so this class adds no logic of its own.
 */
package com.briderix.mvp.model.api.impl

import com.briderix.mvp.model.api.BlogApi
import com.briderix.mvp.model.dto.ArticleContentResponse
import com.briderix.mvp.model.dto.ArticlesResponse

import io.reactivex.Flowable

import javax.inject.Inject

import retrofit2.Retrofit

class BlogApiImpl @Inject constructor(val retrofit: Retrofit) : BlogApi {
    private val api: Class<BlogApi> = BlogApi::class.java

    override fun getArticles(page: Int, size: Int): Flowable<ArticlesResponse> =
        retrofit.create(api).getArticles(page, size)

    override fun getArticleContentById(articleId: String): Flowable<ArticleContentResponse> =
        retrofit.create(api).getArticleContentById(articleId)

    override fun searchArticle(search: String): Flowable<ArticlesResponse> =
        retrofit.create(api).searchArticle(search)
}
