/*
 * Activity-hosted base for VideoTutorialView, inheriting BaseViewImpl toasts and progress dialogs.
 */
package com.briderix.mvp.view.impl

import android.app.Activity
import com.briderix.mvp.view.VideoTutorialView

abstract class VideoTutorialViewImpl(activity: Activity) : BaseViewImpl(activity), VideoTutorialView
