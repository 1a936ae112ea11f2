/*
 * Checks, starts, counts and cancels a training's video download; onStart and onStop bracket its
 * lifecycle.
 */
package com.briderix.downloader

interface TrainingDownloader {
    fun isTrainingReady(): Boolean
    fun downloadTraining()
    fun getAllExercisesInTrainingCount(): Int
    fun getDownloadedExercisesCount(): Int
    fun cancelTrainingDownloading()
    fun onStart()
    fun onStop()

}
