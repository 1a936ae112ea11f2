/*
 * Activity-hosted base for ExpressTestView, inheriting BaseViewImpl toasts and progress dialogs.
 */
package com.briderix.mvp.view.impl

import android.app.Activity
import com.briderix.mvp.view.ExpressTestView

abstract class ExpressTestViewImpl(activity: Activity) : BaseViewImpl(activity), ExpressTestView
