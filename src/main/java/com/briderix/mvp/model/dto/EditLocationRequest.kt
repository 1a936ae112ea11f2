/*
 * Request body holding one nullable location string for a location edit.
 */
package com.briderix.mvp.model.dto

class EditLocationRequest(
        var location: String?
)
