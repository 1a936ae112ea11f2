/*
 * Request body with a resting heart rate and readings after training and one, two and three
 * minutes.
 */
package com.briderix.mvp.model.dto

class PhysicalLevelRequest (
    var heartRate: Int,
    var afterTraining: Int,
    var afterOneMin: Int,
    var afterTwoMin: Int,
    var afterThreeMin: Int)
