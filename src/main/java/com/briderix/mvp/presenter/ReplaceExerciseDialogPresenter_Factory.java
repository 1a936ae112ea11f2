/*
 * Dagger factory for ReplaceExerciseDialogPresenter. get pulls a DataRepository from the stored
 * provider and constructs a new presenter on each call. newInstance builds one from a repository
 * the caller supplies.
 */
package com.briderix.mvp.presenter;

import com.briderix.repository.DataRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ReplaceExerciseDialogPresenter_Factory implements Factory<ReplaceExerciseDialogPresenter> {
  private final Provider<DataRepository> repositoryProvider;

  public ReplaceExerciseDialogPresenter_Factory(Provider<DataRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public ReplaceExerciseDialogPresenter get() {
    // The provider is resolved at call time, not when the factory is built.
    return new ReplaceExerciseDialogPresenter(repositoryProvider.get());
  }

  public static ReplaceExerciseDialogPresenter_Factory create(
      Provider<DataRepository> repositoryProvider) {
    return new ReplaceExerciseDialogPresenter_Factory(repositoryProvider);
  }

  public static ReplaceExerciseDialogPresenter newInstance(DataRepository repository) {
    return new ReplaceExerciseDialogPresenter(repository);
  }
}
