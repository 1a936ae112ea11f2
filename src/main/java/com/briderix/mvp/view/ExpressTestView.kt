package com.briderix.mvp.view

/**
 * Callback for an express test, which returns the result as an integer physical level code.
 */
interface ExpressTestView : BaseView{

    fun onExpressTestResult(physicalLevelCode:Int)

}
