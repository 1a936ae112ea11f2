/*
 * Holds an article's date, title, image URL and id, and builds one from an ArticleDto.
 */
package com.briderix.data

import com.briderix.mvp.model.dto.ArticleDto

data class Article(
        val date: Long,
        val title: String,
        val imageUrl: String = "",
        var id: String = ""
) {
    companion object {

        fun fromDto(articleDto: ArticleDto): Article {
            // Each null field of the DTO becomes 0L or an empty string, so the resulting Article
            // never holds null.
            return Article(articleDto.date ?: 0L, articleDto.title ?: "",
                    articleDto.imageUrl ?: "", articleDto.id ?: "")
        }
    }
}
