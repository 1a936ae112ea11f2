/*
 * Sends the heart rates from an express test to the users API and turns the physical level in the
 * reply into a number for the view. The request runs on the IO scheduler and delivers its result
 * on the main thread.
 */
package com.briderix.mvp.presenter

import com.briderix.extensions.logD
import com.briderix.extensions.logE
import com.briderix.mvp.model.api.UsersApi
import com.briderix.mvp.model.dto.PhysicalLevelRequest
import com.briderix.mvp.view.ExpressTestView

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

class ExpressTestPresenter @Inject constructor(
        val usersApi: UsersApi
) : BasePresenter<ExpressTestView>() {

    override fun onViewAttached() {

    }

    override fun onViewDetached() {

    }

    /**
     * Needs at least five readings. Only the first five go into the request; any further values
     * are only logged.
     */
    fun checkPhysicalLevel(heartRates: List<Int>) {
        // With fewer than five readings nothing is sent and the view gets no callback; only an
        // error is logged.
        if (heartRates.size >= 5) {
            val physicalLevelRequest = PhysicalLevelRequest(
                    heartRates[0], heartRates[1],
                    heartRates[2], heartRates[3],
                    heartRates[4]
            )
            for (heartRate in heartRates) {
                logD(this, "requesting HR $heartRate")
            }

            compositeDisposable?.add(
                    usersApi.getUsersPhysicalLevel(physicalLevelRequest)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe({ physicalLevelResponse ->
                                logD(this@ExpressTestPresenter, "subscribe ${physicalLevelResponse.physicalLevel}")
                                // Maps the level text to a score: "High" gives 3, "Middle" gives
                                // 2, "Low" gives 1. Any other value, including a different letter
                                // case such as "high", gives 0.
                                val result = when (physicalLevelResponse.physicalLevel) {
                                    "High" -> 3
                                    "Middle" -> 2
                                    "Low" -> 1
                                    else -> 0
                                }
                                view?.onExpressTestResult(result)
                            }, {
                                logE(this@ExpressTestPresenter, "error in requesting physical level: ${it.message}")
                                it.printStackTrace()
                            })
            )
        } else {
            logE(this, "not enough heart rate data")
        }
    }
}
