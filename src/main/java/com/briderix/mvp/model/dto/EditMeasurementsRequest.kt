/*
 * Request body with three required, non-null measurements: hips, waist and chest.
 */
package com.briderix.mvp.model.dto

class EditMeasurementsRequest(
        var hips: Double,
        var waist: Double,
        var chest: Double
)
