/*
 * Fragment-hosted base for DashboardView with BaseViewImpl's toast and progress handling.
 */
package com.briderix.mvp.view.impl

import androidx.fragment.app.Fragment
import com.briderix.mvp.view.DashboardView

abstract class DashboardViewImpl(fragment: Fragment) : BaseViewImpl(fragment), DashboardView
