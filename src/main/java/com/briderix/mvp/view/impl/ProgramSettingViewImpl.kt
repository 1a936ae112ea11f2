/*
 * Activity-hosted base for ProgramSettingView, inheriting BaseViewImpl toasts and progress
 * dialogs.
 */
package com.briderix.mvp.view.impl

import android.app.Activity
import com.briderix.mvp.view.ProgramSettingView

abstract class ProgramSettingViewImpl(activity: Activity) : BaseViewImpl(activity), ProgramSettingView
