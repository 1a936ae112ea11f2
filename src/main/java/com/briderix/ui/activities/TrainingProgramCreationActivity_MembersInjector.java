/*
 * Fills the presenter field of a TrainingProgramCreationActivity: injectMembers pulls one
 * ProgramCreationPresenter from the stored Provider and passes it to the static setter, which
 * assigns the field directly.
 */
package com.briderix.ui.activities;

import com.briderix.mvp.presenter.ProgramCreationPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TrainingProgramCreationActivity_MembersInjector implements MembersInjector<TrainingProgramCreationActivity> {
  /**
   * Held without being resolved; get() runs only inside injectMembers, once per call.
   */
  private final Provider<ProgramCreationPresenter> programCreationPresenterProvider;

  public TrainingProgramCreationActivity_MembersInjector(
      Provider<ProgramCreationPresenter> programCreationPresenterProvider) {
    this.programCreationPresenterProvider = programCreationPresenterProvider;
  }

  public static MembersInjector<TrainingProgramCreationActivity> create(
      Provider<ProgramCreationPresenter> programCreationPresenterProvider) {
    return new TrainingProgramCreationActivity_MembersInjector(programCreationPresenterProvider);
  }

  @Override
  public void injectMembers(TrainingProgramCreationActivity instance) {
    // Calling injectMembers again on the same activity fetches another value from the provider and
    // overwrites the earlier one.
    injectProgramCreationPresenter(instance, programCreationPresenterProvider.get());
  }

  public static void injectProgramCreationPresenter(TrainingProgramCreationActivity instance,
      ProgramCreationPresenter programCreationPresenter) {
    instance.programCreationPresenter = programCreationPresenter;
  }
}
