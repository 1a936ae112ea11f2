/*
 * Injects a FeaturedExercisePresenter and a DataRepository into a FeaturedExerciseActivity that
 * has already been created. injectMembers pulls one value from each stored provider and writes it
 * through the two static setters in turn, presenter first. The static setters also let callers
 * assign either field directly, with no provider involved.
 */
package com.briderix.ui.activities;

import com.briderix.mvp.presenter.FeaturedExercisePresenter;
import com.briderix.repository.DataRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FeaturedExerciseActivity_MembersInjector implements MembersInjector<FeaturedExerciseActivity> {
  private final Provider<FeaturedExercisePresenter> featuredExercisesPresenterProvider;

  private final Provider<DataRepository> dataRepositoryProvider;

  public FeaturedExerciseActivity_MembersInjector(
      Provider<FeaturedExercisePresenter> featuredExercisesPresenterProvider,
      Provider<DataRepository> dataRepositoryProvider) {
    this.featuredExercisesPresenterProvider = featuredExercisesPresenterProvider;
    this.dataRepositoryProvider = dataRepositoryProvider;
  }

  public static MembersInjector<FeaturedExerciseActivity> create(
      Provider<FeaturedExercisePresenter> featuredExercisesPresenterProvider,
      Provider<DataRepository> dataRepositoryProvider) {
    return new FeaturedExerciseActivity_MembersInjector(featuredExercisesPresenterProvider, dataRepositoryProvider);
  }

  @Override
  public void injectMembers(FeaturedExerciseActivity instance) {
    // If the presenter provider throws, the repository is never requested and neither field
    // changes.
    injectFeaturedExercisesPresenter(instance, featuredExercisesPresenterProvider.get());
    injectDataRepository(instance, dataRepositoryProvider.get());
  }

  public static void injectFeaturedExercisesPresenter(FeaturedExerciseActivity instance,
      FeaturedExercisePresenter featuredExercisesPresenter) {
    instance.featuredExercisesPresenter = featuredExercisesPresenter;
  }

  public static void injectDataRepository(FeaturedExerciseActivity instance,
      DataRepository dataRepository) {
    // The field must be visible to this package for the direct write to compile.
    instance.dataRepository = dataRepository;
  }
}
