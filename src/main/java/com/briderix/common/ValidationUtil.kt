/*
 * Input checks: a login needs both fields non-empty, and a verification code must be exactly four
 * characters.
 */
package com.briderix.common

import android.text.TextUtils

object ValidationUtil {
    fun isValidLoginData(email: String, password: String): Boolean =
        !(TextUtils.isEmpty(email) || TextUtils.isEmpty(password))

    fun isValidVerificationCode(code: String) = !TextUtils.isEmpty(code) && code.length == 4
}
