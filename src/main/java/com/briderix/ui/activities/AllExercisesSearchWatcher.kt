package com.briderix.ui.activities

/**
 * Search over all exercises: the same debounced search, but blank text searches nothing.
 */
internal class AllExercisesSearchWatcher(activity: ExerciseGroupActivity) : ExerciseSearchWatcher(activity) {

    override fun shouldSearch(query: String) = query.isNotBlank()
}
