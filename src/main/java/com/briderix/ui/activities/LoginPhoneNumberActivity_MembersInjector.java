/*
 * Gives a LoginPhoneNumberActivity its loginPhoneNumberPresenter after construction. The single
 * provider is stored once. Every injectMembers call requests a presenter from it and passes it to
 * the static setter, which writes the field directly and can also be used on its own.
 */
package com.briderix.ui.activities;

import com.briderix.mvp.presenter.LoginPhoneNumberPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LoginPhoneNumberActivity_MembersInjector implements MembersInjector<LoginPhoneNumberActivity> {
  private final Provider<LoginPhoneNumberPresenter> loginPhoneNumberPresenterProvider;

  public LoginPhoneNumberActivity_MembersInjector(
      Provider<LoginPhoneNumberPresenter> loginPhoneNumberPresenterProvider) {
    this.loginPhoneNumberPresenterProvider = loginPhoneNumberPresenterProvider;
  }

  public static MembersInjector<LoginPhoneNumberActivity> create(
      Provider<LoginPhoneNumberPresenter> loginPhoneNumberPresenterProvider) {
    return new LoginPhoneNumberActivity_MembersInjector(loginPhoneNumberPresenterProvider);
  }

  @Override
  public void injectMembers(LoginPhoneNumberActivity instance) {
    // Injecting the same activity twice asks the provider twice and keeps only the second result.
    injectLoginPhoneNumberPresenter(instance, loginPhoneNumberPresenterProvider.get());
  }

  public static void injectLoginPhoneNumberPresenter(LoginPhoneNumberActivity instance,
      LoginPhoneNumberPresenter loginPhoneNumberPresenter) {
    instance.loginPhoneNumberPresenter = loginPhoneNumberPresenter;
  }
}
