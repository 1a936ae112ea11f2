/*
 * Dagger factory for FeaturedExercisePresenter. It stores an ExercisesApi provider and resolves it
 * on every get to build a new presenter. newInstance skips the provider and takes the API itself.
 */
package com.briderix.mvp.presenter;

import com.briderix.mvp.model.api.ExercisesApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FeaturedExercisePresenter_Factory implements Factory<FeaturedExercisePresenter> {
  private final Provider<ExercisesApi> exercisesApiProvider;

  public FeaturedExercisePresenter_Factory(Provider<ExercisesApi> exercisesApiProvider) {
    this.exercisesApiProvider = exercisesApiProvider;
  }

  @Override
  public FeaturedExercisePresenter get() {
    return new FeaturedExercisePresenter(exercisesApiProvider.get());
  }

  public static FeaturedExercisePresenter_Factory create(
      Provider<ExercisesApi> exercisesApiProvider) {
    // Only wraps the provider; the ExercisesApi is not requested until get.
    return new FeaturedExercisePresenter_Factory(exercisesApiProvider);
  }

  public static FeaturedExercisePresenter newInstance(ExercisesApi exercisesApi) {
    return new FeaturedExercisePresenter(exercisesApi);
  }
}
