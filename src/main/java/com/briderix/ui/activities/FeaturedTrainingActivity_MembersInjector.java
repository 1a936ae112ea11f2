/*
 * Sets the featuredTrainingPresenter and repository fields of an existing
 * FeaturedTrainingActivity. The two providers are fixed when the injector is built through the
 * constructor or create. Each injectMembers call asks both providers for a value and assigns them
 * via the static setters, presenter before repository.
 */
package com.briderix.ui.activities;

import com.briderix.mvp.presenter.FeaturedTrainingPresenter;
import com.briderix.repository.DataRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FeaturedTrainingActivity_MembersInjector implements MembersInjector<FeaturedTrainingActivity> {
  private final Provider<FeaturedTrainingPresenter> featuredTrainingPresenterProvider;

  private final Provider<DataRepository> repositoryProvider;

  public FeaturedTrainingActivity_MembersInjector(
      Provider<FeaturedTrainingPresenter> featuredTrainingPresenterProvider,
      Provider<DataRepository> repositoryProvider) {
    this.featuredTrainingPresenterProvider = featuredTrainingPresenterProvider;
    this.repositoryProvider = repositoryProvider;
  }

  public static MembersInjector<FeaturedTrainingActivity> create(
      Provider<FeaturedTrainingPresenter> featuredTrainingPresenterProvider,
      Provider<DataRepository> repositoryProvider) {
    // Returns the interface type, so callers depend only on MembersInjector and not on this class.
    return new FeaturedTrainingActivity_MembersInjector(featuredTrainingPresenterProvider, repositoryProvider);
  }

  @Override
  public void injectMembers(FeaturedTrainingActivity instance) {
    injectFeaturedTrainingPresenter(instance, featuredTrainingPresenterProvider.get());
    // Runs only after the presenter is in place; an exception thrown here leaves the presenter set
    // but the repository unchanged.
    injectRepository(instance, repositoryProvider.get());
  }

  public static void injectFeaturedTrainingPresenter(FeaturedTrainingActivity instance,
      FeaturedTrainingPresenter featuredTrainingPresenter) {
    instance.featuredTrainingPresenter = featuredTrainingPresenter;
  }

  public static void injectRepository(FeaturedTrainingActivity instance,
      DataRepository repository) {
    instance.repository = repository;
  }
}
