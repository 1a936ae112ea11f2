/*
 * Fragment-hosted base for WorkoutView, inheriting BaseViewImpl toasts and progress dialogs.
 */
package com.briderix.mvp.view.impl

import androidx.fragment.app.Fragment
import com.briderix.mvp.view.WorkoutView

abstract class WorkoutViewImpl(fragment: Fragment) : BaseViewImpl(fragment), WorkoutView
