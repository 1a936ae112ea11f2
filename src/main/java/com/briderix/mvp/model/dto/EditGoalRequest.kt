/*
 * Request body holding one nullable training type string for a goal edit.
 */
package com.briderix.mvp.model.dto

class EditGoalRequest(
        var trainingType: String?
)
