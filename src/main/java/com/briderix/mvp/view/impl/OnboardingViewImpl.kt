/*
 * Activity-hosted base for OnboardingView, inheriting BaseViewImpl toasts and progress dialogs.
 */
package com.briderix.mvp.view.impl

import android.app.Activity
import com.briderix.mvp.view.OnboardingView

abstract class OnboardingViewImpl(activity: Activity) : BaseViewImpl(activity), OnboardingView
