/*
 * Callback through which an implementer receives the current ButtonStates value.
 */
package com.briderix.common

import com.briderix.enums.ButtonStates

interface ButtonStateListener {

        fun passCurrentBtnState(buttonState: ButtonStates)
}
