/*
 * Declares Retrofit blog calls: a paged article list, a filtered search on the same path, and one
 * article's content by identifier.
 */
package com.briderix.mvp.model.api

import com.briderix.mvp.model.dto.ArticleContentResponse
import com.briderix.mvp.model.dto.ArticlesResponse
import io.reactivex.Flowable
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface BlogApi {

    /**
     * The defaults request the first page of 20 when the caller passes nothing.
     */
    @GET("/blog/articles")
    fun getArticles(@Query("page") page: Int = 0, @Query("size") size: Int = 20): Flowable<ArticlesResponse>

    @GET("/blog/articles")
    fun searchArticle(@Query("filter") search: String): Flowable<ArticlesResponse>

    @GET("/blog/articles/content/{id}")
    fun getArticleContentById(@Path("id") articleId: String): Flowable<ArticleContentResponse>

}
