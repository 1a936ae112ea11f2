/*
 * Request body carrying a nullable list of training day strings for an edit.
 */
package com.briderix.mvp.model.dto

import java.util.ArrayList

class EditTrainingDaysRequest(
        var days: ArrayList<String>?
)
