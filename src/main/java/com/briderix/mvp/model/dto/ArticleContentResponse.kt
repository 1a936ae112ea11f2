package com.briderix.mvp.model.dto

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

/**
 * The HTML body of one blog article.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class ArticleContentResponse {
    var content: String? = null
}
