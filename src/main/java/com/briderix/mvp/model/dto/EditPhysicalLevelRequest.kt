/*
 * Request body holding one nullable physical level string for an edit.
 */
package com.briderix.mvp.model.dto

class EditPhysicalLevelRequest(
    var physicalLevel: String?
)
