/*
 * Mutes or unmutes a player by setting both channel volumes to 0 or 1.
 */
package com.briderix.extensions

import android.media.MediaPlayer

inline fun MediaPlayer.mute() {
    this.setVolume(0f, 0f)
}

inline fun MediaPlayer.unMute() {
    this.setVolume(1f, 1f)
}
