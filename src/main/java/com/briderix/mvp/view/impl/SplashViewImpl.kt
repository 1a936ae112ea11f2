/*
 * Activity-hosted base for SplashView, inheriting BaseViewImpl toasts and progress dialogs.
 */
package com.briderix.mvp.view.impl

import android.app.Activity
import com.briderix.mvp.view.SplashView

abstract class SplashViewImpl(activity: Activity) : BaseViewImpl(activity), SplashView
