package com.briderix.mvp.model.dto

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

/**
 * One blog article in a list; missing fields stay null and Article.fromDto fills them in.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class ArticleDto {
    var id: String? = null
    var title: String? = null
    var imageUrl: String? = null
    var date: Long? = null
}
