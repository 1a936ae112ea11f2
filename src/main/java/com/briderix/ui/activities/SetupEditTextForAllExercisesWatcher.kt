package com.briderix.ui.activities

/**
 * Search over all exercises: the same debounced search, but blank text searches nothing.
 */
internal class SetupEditTextForAllExercisesWatcher(activity: ExerciseGroupActivity) : SetupSearchEditTextWatcher(activity) {

    override fun shouldSearch(query: String) = query.isNotBlank()
}
