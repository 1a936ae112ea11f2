/*
 * Assigns an OnboardingPresenter to an existing OnboardingActivity: injectMembers requests one
 * from the stored provider on each call and hands it to the static setter, which writes the field.
 */
package com.briderix.ui.activities;

import com.briderix.mvp.presenter.OnboardingPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class OnboardingActivity_MembersInjector implements MembersInjector<OnboardingActivity> {
  private final Provider<OnboardingPresenter> onboardingPresenterProvider;

  public OnboardingActivity_MembersInjector(
      Provider<OnboardingPresenter> onboardingPresenterProvider) {
    this.onboardingPresenterProvider = onboardingPresenterProvider;
  }

  public static MembersInjector<OnboardingActivity> create(
      Provider<OnboardingPresenter> onboardingPresenterProvider) {
    // Equivalent to calling the constructor, but typed as MembersInjector so callers need not name
    // this class.
    return new OnboardingActivity_MembersInjector(onboardingPresenterProvider);
  }

  @Override
  public void injectMembers(OnboardingActivity instance) {
    injectOnboardingPresenter(instance, onboardingPresenterProvider.get());
  }

  public static void injectOnboardingPresenter(OnboardingActivity instance,
      OnboardingPresenter onboardingPresenter) {
    instance.onboardingPresenter = onboardingPresenter;
  }
}
