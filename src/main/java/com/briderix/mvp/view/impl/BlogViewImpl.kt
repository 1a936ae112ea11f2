/*
 * Fragment-hosted base for BlogView, reusing BaseViewImpl messages and progress dialogs.
 */
package com.briderix.mvp.view.impl

import androidx.fragment.app.Fragment
import com.briderix.mvp.view.BlogView

abstract class BlogViewImpl(fragment: Fragment) : BaseViewImpl(fragment), BlogView
