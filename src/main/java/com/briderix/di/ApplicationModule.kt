/*
 * Supplies two singletons: DataRepository, backed by the DataRepositoryImpl object itself, and the
 * application Context read from FitStarApplication.instance.
 */
package com.briderix.di

import android.content.Context

import com.briderix.FitStarApplication
import com.briderix.repository.DataRepository
import com.briderix.repository.DataRepositoryImpl

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

@Module
class ApplicationModule {

    @Provides
    @Singleton
    fun provideDataRepository(): DataRepository {
        return DataRepositoryImpl
    }

    @Provides
    @Singleton
    fun provideApplicationContext(): Context {
        return FitStarApplication.instance
    }
}
