/*
 * Dagger factory for ExercisePresenter. It holds one ExercisesApi provider, and get fetches an
 * ExercisesApi from it to build a new presenter on every call. newInstance accepts the API
 * directly.
 */
package com.briderix.mvp.presenter;

import com.briderix.mvp.model.api.ExercisesApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ExercisePresenter_Factory implements Factory<ExercisePresenter> {
  private final Provider<ExercisesApi> exercisesApiProvider;

  public ExercisePresenter_Factory(Provider<ExercisesApi> exercisesApiProvider) {
    this.exercisesApiProvider = exercisesApiProvider;
  }

  @Override
  public ExercisePresenter get() {
    // One provider read per call, so repeated calls give distinct presenters.
    return new ExercisePresenter(exercisesApiProvider.get());
  }

  public static ExercisePresenter_Factory create(Provider<ExercisesApi> exercisesApiProvider) {
    return new ExercisePresenter_Factory(exercisesApiProvider);
  }

  public static ExercisePresenter newInstance(ExercisesApi exercisesApi) {
    return new ExercisePresenter(exercisesApi);
  }
}
