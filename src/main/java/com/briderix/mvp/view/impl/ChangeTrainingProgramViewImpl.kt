/*
 * Fragment-hosted base for ChangeTrainingProgramView; messages and progress dialogs come from
 * BaseViewImpl.
 */
package com.briderix.mvp.view.impl

import androidx.fragment.app.Fragment
import com.briderix.mvp.view.ChangeTrainingProgramView

abstract class ChangeTrainingProgramViewImpl(fragment: Fragment) : BaseViewImpl(fragment), ChangeTrainingProgramView
