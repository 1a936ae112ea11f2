/*
 * Base for TrainingListView hosted by an Activity, View or Fragment, each constructor passing its
 * host to BaseViewImpl.
 */
package com.briderix.mvp.view.impl

import android.app.Activity
import android.view.View
import androidx.fragment.app.Fragment
import com.briderix.mvp.view.TrainingListView

abstract class TrainingListViewImpl : BaseViewImpl, TrainingListView {
    constructor(activity: Activity) : super(activity)
    constructor(view: View) : super(view)
    constructor(fragment: Fragment) : super(fragment)
}
