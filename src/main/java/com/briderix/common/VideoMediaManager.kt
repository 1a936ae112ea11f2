/*
 * Keeps one AudioManager and, on API 26 and up, a transient audio-focus request for movie
 * playback. It also mutes or unmutes a given MediaPlayer through extension functions. Call
 * initialize before requestFocus or abandonFocus; before that, both do nothing.
 */
package com.briderix.common

import android.content.Context
import android.media.AudioAttributes
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Build
import com.briderix.extensions.logD
import com.briderix.extensions.mute
import com.briderix.extensions.unMute

object VideoMediaManager {

    private var focusRequest: AudioFocusRequest? = null
    private var audioManager: AudioManager? = null

    /**
     * Only logs focus changes; nothing here pauses or lowers playback.
     */
    private val afChangeListener =
        AudioManager.OnAudioFocusChangeListener { focusChange -> logD(this, "onAudioFocusChange is $focusChange") }

    fun initialize(context: Context) {
        // Below API 26 focusRequest stays null, so this branch runs again on every call and
        // fetches the AudioManager anew.
        if (audioManager == null || focusRequest == null) {
            audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                focusRequest =
                    AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT).run {
                        setAudioAttributes(AudioAttributes.Builder().run {
                            setUsage(AudioAttributes.USAGE_MEDIA)
                            setContentType(AudioAttributes.CONTENT_TYPE_MOVIE)
                            build()
                        })
                        setAcceptsDelayedFocusGain(true)
                        setOnAudioFocusChangeListener(afChangeListener)
                        build()
                    }
            }
        }
    }

    fun requestFocus() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            // On older API levels no focus is requested at all.
            focusRequest?.let { audioManager?.requestAudioFocus(it) }
    }

    fun abandonFocus() {
        // Releases focus by afChangeListener, the same listener the request carries.
        audioManager?.abandonAudioFocus(afChangeListener)
    }

    fun muteVideo(mediaPlayer: MediaPlayer) = mediaPlayer.mute()

    fun unMuteVideo(mediaPlayer: MediaPlayer) = mediaPlayer.unMute()

}
