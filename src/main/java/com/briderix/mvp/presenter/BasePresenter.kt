/*
 * Base class for presenters that serve one view at a time. attachView stores the view, makes sure
 * a live CompositeDisposable exists and then calls onViewAttached. detachView calls
 * onViewDetached, clears pending subscriptions and drops the view. destroy disposes the container
 * and quits the background thread, and a later attachView builds a new container.
 */
package com.briderix.mvp.presenter

import com.briderix.common.BackgroundThread
import com.briderix.mvp.view.BaseView

import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

abstract class BasePresenter<VIEW : BaseView> {

    protected var view: VIEW? = null

    protected var compositeDisposable : CompositeDisposable? = null

    protected var scheduler : Scheduler? = null

    private var backgroundThread : BackgroundThread? = null

    /**
     * Created lazily: the first read starts a BackgroundThread and wraps its looper, and later
     * reads reuse that scheduler. destroy() quits the thread.
     */
    protected val schedulerInstance : Scheduler
        get() {
            if (this.scheduler == null) {
                val thread = BackgroundThread()
                thread.start()
                backgroundThread = thread
                this.scheduler = AndroidSchedulers.from(thread.looper)
            }

            if (this.scheduler == null) {
                throw NullPointerException()
            } else {
                return this.scheduler as Scheduler
            }
        }


    fun attachView(view: BaseView) {
        // The cast is unchecked, so the caller must pass a VIEW; a wrong type only fails later,
        // where the view is used as VIEW.
        this.view = view as VIEW
        // A disposed CompositeDisposable immediately disposes anything added to it, so a new one
        // is needed after destroy. A container that detachView only cleared is reused.
        if (this.compositeDisposable == null) this.compositeDisposable = CompositeDisposable() else if (this.compositeDisposable!!.isDisposed) this.compositeDisposable = CompositeDisposable()
        this.onViewAttached()
    }

    fun detachView() {
        this.onViewDetached()
        // clear cancels current subscriptions but leaves the container usable for the next attach,
        // unlike dispose in destroy.
        if (this.compositeDisposable != null) this.compositeDisposable!!.clear()
        this.view = null
    }

    fun destroy() {
        if (this.compositeDisposable != null) {
            this.compositeDisposable!!.dispose()
            this.compositeDisposable = null
        }
        backgroundThread?.quit()
        backgroundThread = null
        scheduler = null

    }

    abstract fun onViewAttached()

    abstract fun onViewDetached()

}
