/*
 * Fills a TrainingListFragment's trainingListPresenter and repository fields: two Providers are
 * stored at construction and injectMembers resolves the presenter first, then the DataRepository,
 * handing each to its static setter.
 */
package com.briderix.ui.fragments;

import com.briderix.mvp.presenter.TrainingListPresenter;
import com.briderix.repository.DataRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TrainingListFragment_MembersInjector implements MembersInjector<TrainingListFragment> {
  private final Provider<TrainingListPresenter> trainingListPresenterProvider;

  private final Provider<DataRepository> repositoryProvider;

  public TrainingListFragment_MembersInjector(
      Provider<TrainingListPresenter> trainingListPresenterProvider,
      Provider<DataRepository> repositoryProvider) {
    this.trainingListPresenterProvider = trainingListPresenterProvider;
    this.repositoryProvider = repositoryProvider;
  }

  /**
   * Argument order is presenter provider first, repository provider second; the two Provider types
   * differ, so swapping them does not compile.
   */
  public static MembersInjector<TrainingListFragment> create(
      Provider<TrainingListPresenter> trainingListPresenterProvider,
      Provider<DataRepository> repositoryProvider) {
    return new TrainingListFragment_MembersInjector(trainingListPresenterProvider, repositoryProvider);
  }

  @Override
  public void injectMembers(TrainingListFragment instance) {
    injectTrainingListPresenter(instance, trainingListPresenterProvider.get());
    // Runs after the presenter is set, so a failing repository provider leaves the presenter
    // assigned and repository unchanged.
    injectRepository(instance, repositoryProvider.get());
  }

  public static void injectTrainingListPresenter(TrainingListFragment instance,
      TrainingListPresenter trainingListPresenter) {
    instance.trainingListPresenter = trainingListPresenter;
  }

  public static void injectRepository(TrainingListFragment instance, DataRepository repository) {
    // Writes the fragment's repository field directly, so that field must stay non-private.
    instance.repository = repository;
  }
}
