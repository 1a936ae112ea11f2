package com.briderix.recycler.listener

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Calls loadMore once the last item is visible, unless a page is loading or the last page is
 * already shown.
 */
abstract class PaginationScrollListener(private val layoutManager: LinearLayoutManager) : RecyclerView.OnScrollListener() {

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        if (isLoading() || isLastPage()) return

        val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
        // -1 while the list is empty, so an empty list never asks for a next page.
        if (firstVisibleItemPosition >= 0 &&
            firstVisibleItemPosition + layoutManager.childCount >= layoutManager.itemCount) {
            loadMore()
        }
    }

    abstract fun loadMore()

    abstract fun isLastPage(): Boolean

    abstract fun isLoading(): Boolean
}
