/*
 * Supplies an ExerciseActivity with its ExerciseDetailsPresenter and its DataRepository after the
 * activity already exists. The injector keeps one provider per field. injectMembers asks each
 * provider for a value and routes it through a static setter, and those setters can be used alone
 * when the values are already available.
 */
package com.briderix.ui.activities;

import com.briderix.mvp.presenter.ExerciseDetailsPresenter;
import com.briderix.repository.DataRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ExerciseActivity_MembersInjector implements MembersInjector<ExerciseActivity> {
  private final Provider<ExerciseDetailsPresenter> exerciseDetailsPresenterProvider;

  private final Provider<DataRepository> repositoryProvider;

  public ExerciseActivity_MembersInjector(
      Provider<ExerciseDetailsPresenter> exerciseDetailsPresenterProvider,
      Provider<DataRepository> repositoryProvider) {
    this.exerciseDetailsPresenterProvider = exerciseDetailsPresenterProvider;
    this.repositoryProvider = repositoryProvider;
  }

  public static MembersInjector<ExerciseActivity> create(
      Provider<ExerciseDetailsPresenter> exerciseDetailsPresenterProvider,
      Provider<DataRepository> repositoryProvider) {
    return new ExerciseActivity_MembersInjector(exerciseDetailsPresenterProvider, repositoryProvider);
  }

  @Override
  public void injectMembers(ExerciseActivity instance) {
    // The presenter is injected first, then the repository; a failure from the repository provider
    // leaves the presenter already set.
    injectExerciseDetailsPresenter(instance, exerciseDetailsPresenterProvider.get());
    injectRepository(instance, repositoryProvider.get());
  }

  public static void injectExerciseDetailsPresenter(ExerciseActivity instance,
      ExerciseDetailsPresenter exerciseDetailsPresenter) {
    instance.exerciseDetailsPresenter = exerciseDetailsPresenter;
  }

  /**
   * Overwrites whatever repository the activity held before.
   */
  public static void injectRepository(ExerciseActivity instance, DataRepository repository) {
    instance.repository = repository;
  }
}
