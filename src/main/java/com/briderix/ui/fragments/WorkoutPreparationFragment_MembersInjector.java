/*
 * Gives a WorkoutPreparationFragment its WorkoutPreparationPresenter: injectMembers resolves the
 * stored Provider once per call and passes the value to the static setter, which assigns the
 * field.
 */
package com.briderix.ui.fragments;

import com.briderix.mvp.presenter.WorkoutPreparationPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WorkoutPreparationFragment_MembersInjector implements MembersInjector<WorkoutPreparationFragment> {
  private final Provider<WorkoutPreparationPresenter> workoutPreparationPresenterProvider;

  public WorkoutPreparationFragment_MembersInjector(
      Provider<WorkoutPreparationPresenter> workoutPreparationPresenterProvider) {
    this.workoutPreparationPresenterProvider = workoutPreparationPresenterProvider;
  }

  /**
   * Same as the constructor; the provider is not called here, so any failure in it appears only
   * when injectMembers runs.
   */
  public static MembersInjector<WorkoutPreparationFragment> create(
      Provider<WorkoutPreparationPresenter> workoutPreparationPresenterProvider) {
    return new WorkoutPreparationFragment_MembersInjector(workoutPreparationPresenterProvider);
  }

  @Override
  public void injectMembers(WorkoutPreparationFragment instance) {
    injectWorkoutPreparationPresenter(instance, workoutPreparationPresenterProvider.get());
  }

  public static void injectWorkoutPreparationPresenter(WorkoutPreparationFragment instance,
      WorkoutPreparationPresenter workoutPreparationPresenter) {
    // Direct write from this package, so the field must not be private; a null fragment throws
    // NullPointerException.
    instance.workoutPreparationPresenter = workoutPreparationPresenter;
  }
}
