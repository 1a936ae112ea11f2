/*
 * Request body grouping nullable level, type, days and location fields, all starting null.
 */
package com.briderix.mvp.model.dto

import java.util.ArrayList

class EditTrainingProgramRequest {
    var physicalLevel: String? = null
    var trainingType: String? = null
    var days: ArrayList<String>? = null
    var location: String? = null
}
