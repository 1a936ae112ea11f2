/*
 * Fragment-hosted base for ForYouView, inheriting BaseViewImpl toasts and progress dialogs.
 */
package com.briderix.mvp.view.impl

import androidx.fragment.app.Fragment
import com.briderix.mvp.view.ForYouView

abstract class ForYouViewImpl(fragment: Fragment) : BaseViewImpl(fragment), ForYouView
