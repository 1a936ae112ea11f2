package com.briderix.mvp.model.dto

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

/**
 * One page of blog articles; total counts the matches over all pages.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class ArticlesResponse {
    var total: Int = 0
    var componentList: List<ArticleDto>? = null
}
