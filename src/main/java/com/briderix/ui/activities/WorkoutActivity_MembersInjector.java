/*
 * Sets a WorkoutActivity's TrainingPresenter field: the Provider kept by the constructor is
 * resolved inside injectMembers and the value goes through the static setter.
 */
package com.briderix.ui.activities;

import com.briderix.mvp.presenter.TrainingPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WorkoutActivity_MembersInjector implements MembersInjector<WorkoutActivity> {
  private final Provider<TrainingPresenter> trainingPresenterProvider;

  public WorkoutActivity_MembersInjector(
      Provider<TrainingPresenter> trainingPresenterProvider) {
    this.trainingPresenterProvider = trainingPresenterProvider;
  }

  public static MembersInjector<WorkoutActivity> create(
      Provider<TrainingPresenter> trainingPresenterProvider) {
    return new WorkoutActivity_MembersInjector(trainingPresenterProvider);
  }

  @Override
  public void injectMembers(WorkoutActivity instance) {
    // get() is evaluated before the setter runs, so if the provider throws, the activity's field
    // keeps its previous value.
    injectTrainingPresenter(instance, trainingPresenterProvider.get());
  }

  public static void injectTrainingPresenter(WorkoutActivity instance,
      TrainingPresenter trainingPresenter) {
    instance.trainingPresenter = trainingPresenter;
  }
}
