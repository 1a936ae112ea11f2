/*
 * Carries a device id and an optional fcmToken. os is set to "android" unless it is reassigned
 * after construction.
 */
package com.briderix.mvp.model.dto

class UserDeviceRequest(var deviceId: String, var fcmToken: String?) {
    var os: String = "android"

    override fun toString(): String {
        return "UserDeviceRequest(deviceId='$deviceId', fcmToken='$fcmToken', os='$os')"
    }
}
