/*
 * Fragment-hosted base for ProfileView, inheriting BaseViewImpl toasts and progress dialogs.
 */
package com.briderix.mvp.view.impl

import androidx.fragment.app.Fragment
import com.briderix.mvp.view.ProfileView

abstract class ProfileViewImpl(fragment: Fragment) : BaseViewImpl(fragment), ProfileView
