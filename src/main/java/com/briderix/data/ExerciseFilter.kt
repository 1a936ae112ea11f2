/*
 * A Serializable filter by gender and training location, where null means no value is chosen.
 */
package com.briderix.data

import com.briderix.enums.Gender
import com.briderix.enums.TrainingLocation

import java.io.Serializable

class ExerciseFilter : Serializable {
    var gender: Gender? = null
    var location: TrainingLocation? = null
}
