/*
 * Sets a ForYouFragment's forYouPresenter field from a Provider that injectMembers resolves once
 * per call, passing the value to the static setter.
 */
package com.briderix.ui.fragments;

import com.briderix.mvp.presenter.ForYouPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ForYouFragment_MembersInjector implements MembersInjector<ForYouFragment> {
  private final Provider<ForYouPresenter> forYouPresenterProvider;

  public ForYouFragment_MembersInjector(Provider<ForYouPresenter> forYouPresenterProvider) {
    this.forYouPresenterProvider = forYouPresenterProvider;
  }

  public static MembersInjector<ForYouFragment> create(
      Provider<ForYouPresenter> forYouPresenterProvider) {
    return new ForYouFragment_MembersInjector(forYouPresenterProvider);
  }

  @Override
  public void injectMembers(ForYouFragment instance) {
    // get() runs first; if it throws, the field is left as it was.
    injectForYouPresenter(instance, forYouPresenterProvider.get());
  }

  public static void injectForYouPresenter(ForYouFragment instance,
      ForYouPresenter forYouPresenter) {
    // Direct write from this package, so the field cannot be private; a null fragment throws
    // NullPointerException.
    instance.forYouPresenter = forYouPresenter;
  }
}
