/*
 * Injects a PausedWorkoutPresenter into a WorkoutPausedFragment: the Provider kept by the
 * constructor or create is resolved in injectMembers and the value passed to the static setter.
 */
package com.briderix.ui.fragments;

import com.briderix.mvp.presenter.PausedWorkoutPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WorkoutPausedFragment_MembersInjector implements MembersInjector<WorkoutPausedFragment> {
  private final Provider<PausedWorkoutPresenter> pausedWorkoutPresenterProvider;

  public WorkoutPausedFragment_MembersInjector(
      Provider<PausedWorkoutPresenter> pausedWorkoutPresenterProvider) {
    this.pausedWorkoutPresenterProvider = pausedWorkoutPresenterProvider;
  }

  public static MembersInjector<WorkoutPausedFragment> create(
      Provider<PausedWorkoutPresenter> pausedWorkoutPresenterProvider) {
    return new WorkoutPausedFragment_MembersInjector(pausedWorkoutPresenterProvider);
  }

  @Override
  public void injectMembers(WorkoutPausedFragment instance) {
    // A second call on the same fragment asks the provider again and overwrites the field.
    injectPausedWorkoutPresenter(instance, pausedWorkoutPresenterProvider.get());
  }

  public static void injectPausedWorkoutPresenter(WorkoutPausedFragment instance,
      PausedWorkoutPresenter pausedWorkoutPresenter) {
    // A null presenter is stored unchanged; no check happens here.
    instance.pausedWorkoutPresenter = pausedWorkoutPresenter;
  }
}
