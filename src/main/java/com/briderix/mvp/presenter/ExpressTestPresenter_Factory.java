/*
 * Supplies ExpressTestPresenter objects to Dagger. get asks the stored UsersApi provider for an
 * API object and wraps it in a new presenter. newInstance builds one from a UsersApi the caller
 * supplies.
 */
package com.briderix.mvp.presenter;

import com.briderix.mvp.model.api.UsersApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ExpressTestPresenter_Factory implements Factory<ExpressTestPresenter> {
  private final Provider<UsersApi> usersApiProvider;

  public ExpressTestPresenter_Factory(Provider<UsersApi> usersApiProvider) {
    this.usersApiProvider = usersApiProvider;
  }

  @Override
  public ExpressTestPresenter get() {
    // Provider is read here, not in the constructor.
    return new ExpressTestPresenter(usersApiProvider.get());
  }

  public static ExpressTestPresenter_Factory create(Provider<UsersApi> usersApiProvider) {
    return new ExpressTestPresenter_Factory(usersApiProvider);
  }

  public static ExpressTestPresenter newInstance(UsersApi usersApi) {
    return new ExpressTestPresenter(usersApi);
  }
}
