/*
 * Activity-hosted base for MainView, inheriting BaseViewImpl toasts and progress dialogs.
 */
package com.briderix.mvp.view.impl

import android.app.Activity
import com.briderix.mvp.view.MainView

abstract class MainViewImpl(activity: Activity) : BaseViewImpl(activity), MainView
