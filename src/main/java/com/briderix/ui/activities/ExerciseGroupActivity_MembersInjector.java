/*
 * Fills an ExerciseGroupActivity's exercisePresenter and dataRepository fields from two providers.
 * Each injectMembers call draws a value from each provider, presenter first, and assigns it
 * through the matching static method. No checks are made on what the providers return, so a null
 * result is written as it is.
 */
package com.briderix.ui.activities;

import com.briderix.mvp.presenter.ExercisePresenter;
import com.briderix.repository.DataRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Holds only providers, not values, so one injector can serve many activity instances, each
 * receiving whatever the providers return at that call.
 */
public final class ExerciseGroupActivity_MembersInjector implements MembersInjector<ExerciseGroupActivity> {
  private final Provider<ExercisePresenter> exercisePresenterProvider;

  private final Provider<DataRepository> dataRepositoryProvider;

  public ExerciseGroupActivity_MembersInjector(
      Provider<ExercisePresenter> exercisePresenterProvider,
      Provider<DataRepository> dataRepositoryProvider) {
    this.exercisePresenterProvider = exercisePresenterProvider;
    this.dataRepositoryProvider = dataRepositoryProvider;
  }

  public static MembersInjector<ExerciseGroupActivity> create(
      Provider<ExercisePresenter> exercisePresenterProvider,
      Provider<DataRepository> dataRepositoryProvider) {
    return new ExerciseGroupActivity_MembersInjector(exercisePresenterProvider, dataRepositoryProvider);
  }

  @Override
  public void injectMembers(ExerciseGroupActivity instance) {
    injectExercisePresenter(instance, exercisePresenterProvider.get());
    injectDataRepository(instance, dataRepositoryProvider.get());
  }

  public static void injectExercisePresenter(ExerciseGroupActivity instance,
      ExercisePresenter exercisePresenter) {
    instance.exercisePresenter = exercisePresenter;
  }

  public static void injectDataRepository(ExerciseGroupActivity instance,
      DataRepository dataRepository) {
    instance.dataRepository = dataRepository;
  }
}
