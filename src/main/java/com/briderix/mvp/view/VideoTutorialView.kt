package com.briderix.mvp.view

import com.briderix.mvp.model.dto.VideoTutorialDto

/**
 * Contract for a video tutorial screen that receives all tutorials as one object.
 */
interface VideoTutorialView : BaseView {

    fun onTutorialsReceived(tutorials: VideoTutorialDto)

}
