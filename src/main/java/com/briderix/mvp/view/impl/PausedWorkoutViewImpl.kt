/*
 * Fragment-hosted base for PausedWorkoutView, inheriting BaseViewImpl toasts and progress dialogs.
 */
package com.briderix.mvp.view.impl

import androidx.fragment.app.Fragment
import com.briderix.mvp.view.PausedWorkoutView

abstract class PausedWorkoutViewImpl(fragment: Fragment) : BaseViewImpl(fragment), PausedWorkoutView
