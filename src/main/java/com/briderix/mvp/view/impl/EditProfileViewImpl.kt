/*
 * Activity-hosted base for EditProfileView; context and progress dialogs come from BaseViewImpl.
 */
package com.briderix.mvp.view.impl

import android.app.Activity
import com.briderix.mvp.view.EditProfileView

abstract class EditProfileViewImpl(activity: Activity) : BaseViewImpl(activity), EditProfileView
