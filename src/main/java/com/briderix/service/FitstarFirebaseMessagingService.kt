/*
 * Handles Firebase Cloud Messaging callbacks by forwarding new device tokens to the backend and
 * showing each incoming message as a system notification. Dependencies are injected in onCreate
 * before any callback uses them. A token upload is subscribed on the IO scheduler and its result
 * is observed on the main thread. The upload is held in a CompositeDisposable that is disposed
 * when the service is destroyed. Each message makes sure the notification channel exists and then
 * posts under one fixed notification ID.
 */
package com.briderix.service

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat

import com.briderix.FitStarApplication
import com.briderix.R
import com.briderix.extensions.logD
import com.briderix.extensions.logE
import com.briderix.mvp.model.DataManager
import com.briderix.mvp.model.api.UserDeviceApi
import com.briderix.mvp.model.dto.UserDeviceRequest
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

class FitstarFirebaseMessagingService : FirebaseMessagingService() {

    /**
     * Set by the application component in onCreate. Reading it before then throws.
     */
    @Inject
    lateinit var dataManager: DataManager

    @Inject
    lateinit var deviceApi: UserDeviceApi

    private val CHANNEL_ID = "FITSTAR_NOTIFICATION_CHANNEL"

    /**
     * Holds the token upload so onDestroy can cancel it if it is still running.
     */
    val compositeDisposable = CompositeDisposable()


    override fun onCreate() {
        // Injection runs before super.onCreate so the lateinit fields are ready for any later
        // callback.
        FitStarApplication.instance.applicationComponent.inject(this)
        super.onCreate()
    }

    override fun onNewToken(token: String) {
        // The token is stored and uploaded only while a user is logged in. Otherwise it is
        // dropped.
        if (dataManager.isUserLoggedIn()) {
            dataManager.saveFirebaseDeviceToken(token)
            sendNewTokenToBackendServer(token)
        }
    }

    private fun sendNewTokenToBackendServer(token: String) {
        // An empty token produces no request.
        if (token.isNotEmpty()) {
            val device = createDevice(token)
            // Neither outcome is retried. Success and failure are only logged.
            compositeDisposable.add(deviceApi.postUserDevice(device)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            {
                                logD(this, "new token sent (device: $device)")

                            },
                            {
                                logE(this, "error while sending new token")
                            }
                    ))
        }
    }

    private fun createDevice(token: String): UserDeviceRequest {
        val deviceId = dataManager.deviceId
        logD(this, "device ID $deviceId")
        return UserDeviceRequest(deviceId, token)
    }

    /**
     * Every message, whatever its payload, leads to a notification.
     */
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        logD(this, "Firebase Cloud Message: \n From: ${remoteMessage.from}")
        createNotificationChannel()

        sendNotification(remoteMessage)

        logD(this, "Message data payload: ${remoteMessage.data}")

        logD(this, "Message data payload: ${remoteMessage.notification}")
        logD(this, "Message data payload: ${remoteMessage.notification?.body}")

        remoteMessage.notification?.let {
            logD(this, "Message Notification Body: ${it.body}")
        }
    }

    private fun sendNotification(remoteMessage: RemoteMessage) {
        // Title and body come only from the notification part. A data-only message leaves both
        // null.
        val notificationBuilder = NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.ic_stat_name)
                .setContentTitle(remoteMessage.notification?.title)
                .setStyle(
                        NotificationCompat.BigTextStyle()
                )
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setContentText(remoteMessage.notification?.body)
                .setAutoCancel(true)

        // Channels exist only from Android O, so the channel ID is attached only there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationBuilder.setChannelId(CHANNEL_ID)
        }

        val notificationManager = NotificationManagerCompat.from(this)

        // Because the ID is always 0, each new message replaces the notification still on screen.
        val notificationId = 0 /* ID of notification */
        notificationManager.notify(notificationId, notificationBuilder.build())
    }

    private fun createNotificationChannel() {
        // Creating a channel that already exists with the same ID has no further effect, so
        // calling this on every message is harmless.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val name = getString(R.string.notification_channel_name)
            val descriptionText = getString(R.string.notification_channel_description)
            val importance = NotificationManager.IMPORTANCE_DEFAULT
            val channel = NotificationChannel(CHANNEL_ID, name, importance).apply {
                description = descriptionText
            }

            val notificationManager: NotificationManager =
                    getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

            notificationManager.createNotificationChannel(channel)
        }
    }

    override fun onDestroy() {
        // Cancels any token upload still in flight.
        compositeDisposable.dispose()
        super.onDestroy()
    }
}
