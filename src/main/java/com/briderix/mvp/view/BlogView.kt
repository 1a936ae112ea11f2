/*
 * Callbacks for a blog screen: the first article page, later pages, the end of paging, and one
 * article's content.
 */
package com.briderix.mvp.view

import com.briderix.data.Article

interface BlogView : BaseView {

    fun noMorePages()

    fun onBlogReady(articles: List<Article>)

    fun onBlogNextPageReady(articles: List<Article>)

    fun onBlogContentReady(content:String, title:String)

}
