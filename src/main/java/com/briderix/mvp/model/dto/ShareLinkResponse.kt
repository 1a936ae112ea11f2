package com.briderix.mvp.model.dto

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
class ShareLinkResponse {
    /**
     * This stays empty if the response has no link.
     */
    var link: String = ""
}
