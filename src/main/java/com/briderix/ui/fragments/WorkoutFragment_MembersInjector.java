/*
 * Sets a WorkoutFragment's workoutPresenter field: injectMembers resolves the stored Provider once
 * per call and the static setter assigns the value.
 */
package com.briderix.ui.fragments;

import com.briderix.mvp.presenter.WorkoutPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WorkoutFragment_MembersInjector implements MembersInjector<WorkoutFragment> {
  /**
   * Only state the injector keeps; it holds no fragment, so one instance can inject any number of
   * fragments.
   */
  private final Provider<WorkoutPresenter> workoutPresenterProvider;

  public WorkoutFragment_MembersInjector(Provider<WorkoutPresenter> workoutPresenterProvider) {
    this.workoutPresenterProvider = workoutPresenterProvider;
  }

  public static MembersInjector<WorkoutFragment> create(
      Provider<WorkoutPresenter> workoutPresenterProvider) {
    return new WorkoutFragment_MembersInjector(workoutPresenterProvider);
  }

  @Override
  public void injectMembers(WorkoutFragment instance) {
    injectWorkoutPresenter(instance, workoutPresenterProvider.get());
  }

  public static void injectWorkoutPresenter(WorkoutFragment instance,
      WorkoutPresenter workoutPresenter) {
    instance.workoutPresenter = workoutPresenter;
  }
}
