/*
 * Activity-hosted base for LoginPhoneNumberView, inheriting BaseViewImpl toasts and progress
 * dialogs.
 */
package com.briderix.mvp.view.impl

import android.app.Activity
import com.briderix.mvp.view.LoginPhoneNumberView

abstract class LoginPhoneNumberViewImpl(activity: Activity) : BaseViewImpl(activity), LoginPhoneNumberView
