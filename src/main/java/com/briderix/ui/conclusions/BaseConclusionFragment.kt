package com.briderix.ui.conclusions

import androidx.fragment.app.Fragment

/**
 * Base of the result screens shown at the end of a flow (physical level, program built, workout
 * complete).
 */
abstract class BaseConclusionFragment : Fragment()
