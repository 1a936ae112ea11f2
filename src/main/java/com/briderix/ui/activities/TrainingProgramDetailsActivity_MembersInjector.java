/*
 * Hands a TrainingProgramDetailsActivity its ProgramSettingsPresenter: the constructor or create
 * stores a Provider, and injectMembers resolves it once per call and writes the result through the
 * static setter.
 */
package com.briderix.ui.activities;

import com.briderix.mvp.presenter.ProgramSettingsPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TrainingProgramDetailsActivity_MembersInjector implements MembersInjector<TrainingProgramDetailsActivity> {
  private final Provider<ProgramSettingsPresenter> programSettingsPresenterProvider;

  public TrainingProgramDetailsActivity_MembersInjector(
      Provider<ProgramSettingsPresenter> programSettingsPresenterProvider) {
    this.programSettingsPresenterProvider = programSettingsPresenterProvider;
  }

  /**
   * Equivalent to the constructor; both only store the provider and never call get().
   */
  public static MembersInjector<TrainingProgramDetailsActivity> create(
      Provider<ProgramSettingsPresenter> programSettingsPresenterProvider) {
    return new TrainingProgramDetailsActivity_MembersInjector(programSettingsPresenterProvider);
  }

  @Override
  public void injectMembers(TrainingProgramDetailsActivity instance) {
    injectProgramSettingsPresenter(instance, programSettingsPresenterProvider.get());
  }

  public static void injectProgramSettingsPresenter(TrainingProgramDetailsActivity instance,
      ProgramSettingsPresenter programSettingsPresenter) {
    // Direct field write from this package, so the field must not be private; a null instance
    // makes this throw NullPointerException.
    instance.programSettingsPresenter = programSettingsPresenter;
  }
}
