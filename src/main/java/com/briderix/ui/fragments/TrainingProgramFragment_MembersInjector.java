/*
 * Supplies a TrainingProgramFragment with a TrainingProgramPresenter and a DataRepository:
 * injectMembers calls each stored Provider once, presenter first, and writes the values through
 * two static setters.
 */
package com.briderix.ui.fragments;

import com.briderix.mvp.presenter.TrainingProgramPresenter;
import com.briderix.repository.DataRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TrainingProgramFragment_MembersInjector implements MembersInjector<TrainingProgramFragment> {
  private final Provider<TrainingProgramPresenter> trainingProgramPresenterProvider;

  /**
   * Resolved separately from the presenter provider, so whether the fragment and the presenter see
   * the same repository depends only on what this provider returns.
   */
  private final Provider<DataRepository> dataRepositoryProvider;

  public TrainingProgramFragment_MembersInjector(
      Provider<TrainingProgramPresenter> trainingProgramPresenterProvider,
      Provider<DataRepository> dataRepositoryProvider) {
    this.trainingProgramPresenterProvider = trainingProgramPresenterProvider;
    this.dataRepositoryProvider = dataRepositoryProvider;
  }

  public static MembersInjector<TrainingProgramFragment> create(
      Provider<TrainingProgramPresenter> trainingProgramPresenterProvider,
      Provider<DataRepository> dataRepositoryProvider) {
    return new TrainingProgramFragment_MembersInjector(trainingProgramPresenterProvider, dataRepositoryProvider);
  }

  @Override
  public void injectMembers(TrainingProgramFragment instance) {
    injectTrainingProgramPresenter(instance, trainingProgramPresenterProvider.get());
    // Second step: if this get() throws, the presenter set just before stays in place.
    injectDataRepository(instance, dataRepositoryProvider.get());
  }

  public static void injectTrainingProgramPresenter(TrainingProgramFragment instance,
      TrainingProgramPresenter trainingProgramPresenter) {
    instance.trainingProgramPresenter = trainingProgramPresenter;
  }

  public static void injectDataRepository(TrainingProgramFragment instance,
      DataRepository dataRepository) {
    // Usable alone to set or replace the repository without touching the presenter; a null
    // instance throws NullPointerException.
    instance.dataRepository = dataRepository;
  }
}
