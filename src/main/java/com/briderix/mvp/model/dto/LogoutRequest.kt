/*
 * Request body carrying the nullable device id sent on logout.
 */
package com.briderix.mvp.model.dto

class LogoutRequest(var deviceId: String?)
