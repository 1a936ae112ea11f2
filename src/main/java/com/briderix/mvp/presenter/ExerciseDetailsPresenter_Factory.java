/*
 * Builds ExerciseDetailsPresenter objects for Dagger from a DataRepository provider and an
 * ExercisesApi provider. get resolves both providers and constructs a new presenter. newInstance
 * does the same from objects passed in. Here the repository comes first in every signature, ahead
 * of the API.
 */
package com.briderix.mvp.presenter;

import com.briderix.mvp.model.api.ExercisesApi;
import com.briderix.repository.DataRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ExerciseDetailsPresenter_Factory implements Factory<ExerciseDetailsPresenter> {
  private final Provider<DataRepository> repositoryProvider;

  private final Provider<ExercisesApi> exercisesApiProvider;

  public ExerciseDetailsPresenter_Factory(Provider<DataRepository> repositoryProvider,
      Provider<ExercisesApi> exercisesApiProvider) {
    this.repositoryProvider = repositoryProvider;
    this.exercisesApiProvider = exercisesApiProvider;
  }

  @Override
  public ExerciseDetailsPresenter get() {
    // Repository before API, matching the presenter constructor; swapping them would not compile
    // because the types differ.
    return new ExerciseDetailsPresenter(repositoryProvider.get(),exercisesApiProvider.get());
  }

  public static ExerciseDetailsPresenter_Factory create(Provider<DataRepository> repositoryProvider,
      Provider<ExercisesApi> exercisesApiProvider) {
    return new ExerciseDetailsPresenter_Factory(repositoryProvider, exercisesApiProvider);
  }

  public static ExerciseDetailsPresenter newInstance(DataRepository repository,
      ExercisesApi exercisesApi) {
    return new ExerciseDetailsPresenter(repository, exercisesApi);
  }
}
