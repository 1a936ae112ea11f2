/*
 * Single callback delivering the Training that the user clicked.
 */
package com.briderix.recycler.listener

import com.briderix.data.Training

interface OnTrainingClickedListener {
    fun onTrainingClicked(training: Training)
}
