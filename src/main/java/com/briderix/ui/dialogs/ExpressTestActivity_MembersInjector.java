/*
 * Injects an ExpressTestPresenter into an ExpressTestActivity: a Provider is stored at
 * construction and resolved once each time injectMembers runs, with the static setter doing the
 * field assignment.
 */
package com.briderix.ui.dialogs;

import com.briderix.mvp.presenter.ExpressTestPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ExpressTestActivity_MembersInjector implements MembersInjector<ExpressTestActivity> {
  private final Provider<ExpressTestPresenter> expressTestPresenterProvider;

  public ExpressTestActivity_MembersInjector(
      Provider<ExpressTestPresenter> expressTestPresenterProvider) {
    this.expressTestPresenterProvider = expressTestPresenterProvider;
  }

  public static MembersInjector<ExpressTestActivity> create(
      Provider<ExpressTestPresenter> expressTestPresenterProvider) {
    return new ExpressTestActivity_MembersInjector(expressTestPresenterProvider);
  }

  @Override
  public void injectMembers(ExpressTestActivity instance) {
    injectExpressTestPresenter(instance, expressTestPresenterProvider.get());
  }

  public static void injectExpressTestPresenter(ExpressTestActivity instance,
      ExpressTestPresenter expressTestPresenter) {
    // Requires a non-null instance and a non-private field reachable from this package; the
    // presenter itself may be null and is stored unchanged.
    instance.expressTestPresenter = expressTestPresenter;
  }
}
