/*
 * Activity-hosted base for ProgramCreationView, inheriting BaseViewImpl toasts and progress
 * dialogs.
 */
package com.briderix.mvp.view.impl

import android.app.Activity
import com.briderix.mvp.view.ProgramCreationView

abstract class ProgramCreationViewImpl(activity: Activity) : BaseViewImpl(activity), ProgramCreationView
