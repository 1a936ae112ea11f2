/*
 * Dagger module that maps each API interface, plus DataManager, to its concrete implementation, so
 * injected code asks for the interface and receives the Impl class. The @Binds methods are
 * abstract and have no body, and Dagger generates the wiring. Each Impl must itself be
 * constructible by Dagger, for example through an @Inject constructor. No scope annotation appears
 * here, so each binding takes whatever scope its Impl class declares.
 */
package com.briderix.di

import com.briderix.mvp.model.DataManager
import com.briderix.mvp.model.DataManagerImpl
import com.briderix.mvp.model.api.BlogApi
import com.briderix.mvp.model.api.ExercisesApi
import com.briderix.mvp.model.api.SharingApi
import com.briderix.mvp.model.api.SocialApi
import com.briderix.mvp.model.api.SubscriptionsApi
import com.briderix.mvp.model.api.TrainingApi
import com.briderix.mvp.model.api.TrainingProgramApi
import com.briderix.mvp.model.api.TutorialsApi
import com.briderix.mvp.model.api.UserConditionStatsApi
import com.briderix.mvp.model.api.UserDeviceApi
import com.briderix.mvp.model.api.UsersApi
import com.briderix.mvp.model.api.impl.BlogApiImpl
import com.briderix.mvp.model.api.impl.ExercisesApiImpl
import com.briderix.mvp.model.api.impl.SharingApiImpl
import com.briderix.mvp.model.api.impl.SocialApiImpl
import com.briderix.mvp.model.api.impl.SubscriptionsApiImpl
import com.briderix.mvp.model.api.impl.TrainingApiImpl
import com.briderix.mvp.model.api.impl.TrainingProgramApiImpl
import com.briderix.mvp.model.api.impl.TutorialsApiImpl
import com.briderix.mvp.model.api.impl.UserConditionStatsApiImpl
import com.briderix.mvp.model.api.impl.UserDeviceApiImpl
import com.briderix.mvp.model.api.impl.UsersApiImpl

import dagger.Binds
import dagger.Module

@Module
abstract class ApiModule {

    @Binds
    abstract fun bindsUsersApi(usersApiImpl: UsersApiImpl): UsersApi

    @Binds
    abstract fun bindsTrainingApi(trainingApiImpl: TrainingApiImpl): TrainingApi

    @Binds
    abstract fun bindsExercisesApi(exercisesApiImpl: ExercisesApiImpl): ExercisesApi

    @Binds
    abstract fun bindsUserConditionStatsApi(userConditionStatsApiImpl: UserConditionStatsApiImpl): UserConditionStatsApi

    @Binds
    abstract fun bindsSocialApi(socialApiImpl: SocialApiImpl): SocialApi

    @Binds
    abstract fun bindsSharingApi(sharingApiImpl: SharingApiImpl): SharingApi

    @Binds
    abstract fun bindsSubscriptionApi(subscriptionsApiImpl: SubscriptionsApiImpl): SubscriptionsApi

    @Binds
    abstract fun bindsBlogApi(blogApiImpl: BlogApiImpl): BlogApi

    @Binds
    abstract fun bindsTutorialsApi(tutorialsApiImpl: TutorialsApiImpl): TutorialsApi

    @Binds
    abstract fun bindsTrainingProgramApi(trainingProgramApiImpl: TrainingProgramApiImpl): TrainingProgramApi

    @Binds
    abstract fun bindsUserDeviceApi(userDeviceApiImpl: UserDeviceApiImpl): UserDeviceApi

    /**
     * NetworkingModule's OkHttpClient provider takes DataManager, so the HTTP client depends on
     * this binding.
     */
    @Binds
    abstract fun bindsDataManager(dataManagerImpl: DataManagerImpl): DataManager
}
