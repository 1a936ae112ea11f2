/*
 * Dagger factory for OnboardingPresenter, which takes no dependencies. get and newInstance both
 * just call the no-argument constructor.
 */
package com.briderix.mvp.presenter;

import dagger.internal.Factory;

public final class OnboardingPresenter_Factory implements Factory<OnboardingPresenter> {
  /**
   * The factory holds no state, so one shared instance serves every create call.
   */
  private static final OnboardingPresenter_Factory INSTANCE = new OnboardingPresenter_Factory();

  @Override
  public OnboardingPresenter get() {
    return new OnboardingPresenter();
  }

  public static OnboardingPresenter_Factory create() {
    return INSTANCE;
  }

  public static OnboardingPresenter newInstance() {
    return new OnboardingPresenter();
  }
}
