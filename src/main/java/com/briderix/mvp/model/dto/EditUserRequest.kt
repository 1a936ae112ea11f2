package com.briderix.mvp.model.dto

/**
 * Unset fields are sent as null.
 */
class EditUserRequest {
    var firstName: String? = null
    var gender: String? = null
}
