/*
 * Fragment-hosted base for WorkoutPreparationView; toasts and progress dialogs come from
 * BaseViewImpl.
 */
package com.briderix.mvp.view.impl

import androidx.fragment.app.Fragment
import com.briderix.mvp.view.WorkoutPreparationView

abstract class WorkoutPreparationViewImpl(fragment: Fragment) : BaseViewImpl(fragment), WorkoutPreparationView
