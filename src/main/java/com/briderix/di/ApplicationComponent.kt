/*
 * Singleton-scoped Dagger component that joins ApplicationModule, NetworkingModule and ApiModule
 * into one object graph. It exposes members-injection methods for activities, fragments and the
 * messaging service. Each inject call fills the @Inject fields of the object passed in. Android
 * creates these objects itself, so the call must happen before any injected field is read.
 * NetworkingModule has a constructor argument, so the component builder has to be given an
 * instance of it, while Dagger can create the other two modules on its own.
 */
package com.briderix.di

import com.briderix.service.FitstarFirebaseMessagingService
import com.briderix.ui.activities.EditProfileActivity
import com.briderix.ui.activities.ExerciseActivity
import com.briderix.ui.activities.ExerciseGroupActivity
import com.briderix.ui.activities.FeaturedExerciseActivity
import com.briderix.ui.activities.FeaturedTrainingActivity
import com.briderix.ui.activities.LoginPhoneNumberActivity
import com.briderix.ui.activities.MainActivity
import com.briderix.ui.activities.OnboardingActivity
import com.briderix.ui.activities.SplashActivity
import com.briderix.ui.activities.TrainingProgramCreationActivity
import com.briderix.ui.activities.TrainingProgramDetailsActivity
import com.briderix.ui.activities.VideoTutorialActivity
import com.briderix.ui.activities.WorkoutActivity
import com.briderix.ui.conclusions.WorkoutCompleteFragment
import com.briderix.ui.dialogs.ExpressTestActivity
import com.briderix.ui.dialogs.ReplaceExerciseDialogActivity
import com.briderix.ui.fragments.BlogFragment
import com.briderix.ui.fragments.ChangeTrainingProgramFragment
import com.briderix.ui.fragments.DashboardFragment
import com.briderix.ui.fragments.ForYouFragment
import com.briderix.ui.fragments.ProfileFragment
import com.briderix.ui.fragments.TestFragment
import com.briderix.ui.fragments.TrainingListFragment
import com.briderix.ui.fragments.TrainingProgramFragment
import com.briderix.ui.fragments.WorkoutFragment
import com.briderix.ui.fragments.WorkoutPausedFragment
import com.briderix.ui.fragments.WorkoutPreparationFragment

import dagger.Component

import javax.inject.Singleton

@Singleton
@Component(
    modules = [
        ApplicationModule::class,
        NetworkingModule::class,
        ApiModule::class
    ]
)
/**
 * Overloads are chosen by the static parameter type. Dagger injects only the members declared on
 * that type and its supertypes, so fields added in a subclass stay unset. A new screen needs its
 * own overload here.
 */
interface ApplicationComponent {

    fun inject(activity: LoginPhoneNumberActivity)

    fun inject(activity: OnboardingActivity)

    fun inject(activity: MainActivity)

    fun inject(activity: SplashActivity)

    fun inject(fragment: DashboardFragment)

    fun inject(fragment: TrainingProgramFragment)

    fun inject(activity: FeaturedExerciseActivity)

    fun inject(activity: FeaturedTrainingActivity)

    fun inject(fragment: ForYouFragment)

    fun inject(fragment: TrainingListFragment)

    fun inject(activity: ExerciseGroupActivity)

    fun inject(activity: ExerciseActivity)

    fun inject(activity: WorkoutActivity)

    fun inject(fragment: BlogFragment)

    fun inject(fragment: WorkoutPausedFragment)

    fun inject(fragment: WorkoutPreparationFragment)

    fun inject(fragment: WorkoutFragment)

    fun inject(fragment: WorkoutCompleteFragment)

    fun inject(activity: TrainingProgramCreationActivity)

    fun inject(fragment: ProfileFragment)

    fun inject(activity: EditProfileActivity)

    fun inject(activity: TrainingProgramDetailsActivity)

    fun inject(activity: VideoTutorialActivity)

    fun inject(activity: ReplaceExerciseDialogActivity)

    fun inject(activity: ExpressTestActivity)

    fun inject(fragment: TestFragment)

    fun inject(fragment: ChangeTrainingProgramFragment)

    /**
     * The service is injected through the same graph as the screens, so it shares their
     * singletons.
     */
    fun inject(service: FitstarFirebaseMessagingService)

}
