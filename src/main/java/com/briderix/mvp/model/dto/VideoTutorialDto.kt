/*
 * Holds three optional video strings, one per tutorial kind, and integer constants 0 to 2 name
 * those kinds.
 */
package com.briderix.mvp.model.dto

class VideoTutorialDto {

    var videoOnboarding:String? = null
    var videoCharity:String? = null
    var videoPersonalProgram:String? = null

    companion object {
        val TYPE_ONBOARDING = 0
        val TYPE_CHARITY = 1
        val TYPE_PERSONAL_PROGRAM = 2
    }
}
