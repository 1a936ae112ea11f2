/*
 * Request body with body measurements and training preferences. Only type, gender and the names
 * may be null, and type defaults to "Android".
 */
package com.briderix.mvp.model.dto

class TrainingProgramRequest (
    var weight: Double,
    var height: Double,
    var hips: Double,
    var waist: Double,
    var chest: Double,
    var location: String,
    var trainingType: String,
    var physicalLevel: String,
    var type: String? = "Android",
    var days: ArrayList<String>,
    var gender: String? , var firstName: String? , var lastName: String?
)
