/*
 * Callbacks for animating the last item by position and starting training.
 */
package com.briderix.recycler.listener

interface OnItemsClickListener {
    fun onClickToAnimateLastItem(position: Int)
    fun onClickStartTraining()
}
