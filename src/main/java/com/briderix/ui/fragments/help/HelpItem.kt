/*
 * Lists the help topics; each entry's titleRes is the string shown on its link in
 * HelpPageFragment. An enum serializes by its constant name, so the Serializable extra carries
 * that name, and renaming an entry changes what the extra holds.
 */
package com.briderix.ui.fragments.help

import com.briderix.R

/**
 * A help topic; HelpActivity opens it, passed as a Serializable extra. titleRes labels its link.
 */
enum class HelpItem(val titleRes: Int) {
    /**
     * ENTER and the other entries without a suffix are the topics HelpRootFragment links to; the
     * prefixed entries after each one are its sub-topics.
     */
    ENTER(R.string.help_enter),
    ENTER_KS(R.string.help_enter_ks),
    ENTER_FB(R.string.help_enter_fb),
    ENTER_GOOGLE(R.string.help_enter_google),
    ENTER_TERMS(R.string.help_enter_terms),
    PROGRAMS(R.string.help_programs),
    PROGRAMS_CREATE(R.string.help_programs_create),
    PROGRAMS_PARAMETERS(R.string.help_programs_parameters),
    /**
     * The constant name is singular and its string name is plural; both refer to the body
     * measurements topic.
     */
    PROGRAMS_BODY_MEASUREMENT(R.string.help_programs_body_measurements),
    PROGRAMS_PHYSICAL_LEVEL(R.string.help_programs_physical_level),
    PROGRAMS_USAGE(R.string.help_programs_usage),
    TRAININGS(R.string.help_trainings),
    TRAININGS_LIST(R.string.help_trainings_list),
    TRAININGS_FAVORITE(R.string.help_trainings_favorite),
    TRAININGS_OVERVIEW(R.string.help_trainings_overview),
    TRAININGS_SKIP(R.string.help_trainings_skip),
    TRAININGS_PROCESS(R.string.help_trainings_process),
    EXERCISES(R.string.help_exercises),
    EXERCISES_LIST(R.string.help_exercises_list),
    EXERCISES_FAVORITE(R.string.help_exercises_favorite),
    EXERCISES_PROCESS(R.string.help_exercises_process),
    /**
     * The STATISTICS, PROFILE and CHARITY pages show no links.
     */
    STATISTICS(R.string.help_statistics),
    PROFILE(R.string.help_profile),
    CHARITY(R.string.help_charity),
    FEEDBACK(R.string.help_feedback)
}
