/*
 * Supplies a ChangeTrainingProgramFragment with a ChangeTrainingProgramPresenter: the constructor
 * or create stores a Provider, and injectMembers fetches one value per call and writes it via the
 * static setter.
 */
package com.briderix.ui.fragments;

import com.briderix.mvp.presenter.ChangeTrainingProgramPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ChangeTrainingProgramFragment_MembersInjector implements MembersInjector<ChangeTrainingProgramFragment> {
  private final Provider<ChangeTrainingProgramPresenter> changeProgramPresenterProvider;

  public ChangeTrainingProgramFragment_MembersInjector(
      Provider<ChangeTrainingProgramPresenter> changeProgramPresenterProvider) {
    this.changeProgramPresenterProvider = changeProgramPresenterProvider;
  }

  /**
   * Does the same as the constructor; neither touches the provider, so a provider that fails only
   * does so when injectMembers runs.
   */
  public static MembersInjector<ChangeTrainingProgramFragment> create(
      Provider<ChangeTrainingProgramPresenter> changeProgramPresenterProvider) {
    return new ChangeTrainingProgramFragment_MembersInjector(changeProgramPresenterProvider);
  }

  @Override
  public void injectMembers(ChangeTrainingProgramFragment instance) {
    injectChangeProgramPresenter(instance, changeProgramPresenterProvider.get());
  }

  public static void injectChangeProgramPresenter(ChangeTrainingProgramFragment instance,
      ChangeTrainingProgramPresenter changeProgramPresenter) {
    // Needs the field to be non-private and in reach of this package.
    instance.changeProgramPresenter = changeProgramPresenter;
  }
}
