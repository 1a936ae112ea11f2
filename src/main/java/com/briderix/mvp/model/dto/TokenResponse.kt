/*
 * Carries a token parsed from JSON; it stays null when the key is absent.
 */
package com.briderix.mvp.model.dto

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
class TokenResponse {
    var token: String? = null
}
