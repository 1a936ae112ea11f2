package com.briderix.extensions

import android.content.Context
import android.content.res.Resources
import android.graphics.Rect
import android.view.ViewTreeObserver
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AppCompatActivity
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe

inline fun AppCompatActivity.hideKeyboard() {
    val imm: InputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    val view = currentFocus

    // With no focused view, the window's decor view supplies the window token instead.
    if (view == null) {
        imm.hideSoftInputFromWindow(window.decorView.windowToken, 0)
    } else {
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }
}

inline fun AppCompatActivity.keyboardVisibilityChanged(): Observable<Boolean> {
    return Observable.create(ObservableOnSubscribe<Boolean> { emitter ->
        var isKeyboardOpen = false
        // Hidden height is the full display height minus the visible frame, e.g. 1920 - 1180 =
        // 740px, which counts as open.
        val displayHeight = Resources.getSystem().displayMetrics.heightPixels
        val visibleDisplayFrame = Rect()
        val viewTreeObserver = window.decorView.viewTreeObserver
        val listener = ViewTreeObserver.OnDrawListener {
            window.decorView.getWindowVisibleDisplayFrame(visibleDisplayFrame)
            val visibleHeight = visibleDisplayFrame.bottom - visibleDisplayFrame.top
            val hidden = displayHeight - visibleHeight
            // Treat a hidden area of at least 100px as an open keyboard
            val isOpen = hidden >= 100
            // Emits only when the state changes; the state starts closed, so a keyboard that stays
            // closed emits nothing.
            if (isOpen.xor(isKeyboardOpen)) {
                isKeyboardOpen = isOpen
                emitter.onNext(isKeyboardOpen)
            }
        }
        viewTreeObserver.addOnDrawListener(listener)
        // Removing the listener on dispose stops further emits to a disposed subscriber. The decor
        // view's current observer holds it, as the one read above may have been merged on attach.
        emitter.setCancellable { window.decorView.viewTreeObserver.removeOnDrawListener(listener) }
    }).distinctUntilChanged()
}
