/*
 * Provides a SplashActivity with its splashPresenter once the activity exists; each injectMembers
 * call gets a presenter from the stored provider and stores it through the static
 * injectSplashPresenter.
 */
package com.briderix.ui.activities;

import com.briderix.mvp.presenter.SplashPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SplashActivity_MembersInjector implements MembersInjector<SplashActivity> {
  private final Provider<SplashPresenter> splashPresenterProvider;

  public SplashActivity_MembersInjector(Provider<SplashPresenter> splashPresenterProvider) {
    this.splashPresenterProvider = splashPresenterProvider;
  }

  public static MembersInjector<SplashActivity> create(
      Provider<SplashPresenter> splashPresenterProvider) {
    return new SplashActivity_MembersInjector(splashPresenterProvider);
  }

  @Override
  public void injectMembers(SplashActivity instance) {
    injectSplashPresenter(instance, splashPresenterProvider.get());
  }

  public static void injectSplashPresenter(SplashActivity instance,
      SplashPresenter splashPresenter) {
    // This is a plain field assignment, so the field cannot be private, and a null presenter is
    // stored without complaint.
    instance.splashPresenter = splashPresenter;
  }
}
