/*
 * Builds UsersApiImpl objects from a Retrofit, fetched through the provider kept by the
 * constructor when get runs, or given directly to newInstance.
 */
package com.briderix.mvp.model.api.impl;

import dagger.internal.Factory;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class UsersApiImpl_Factory implements Factory<UsersApiImpl> {
  private final Provider<Retrofit> retrofitProvider;

  public UsersApiImpl_Factory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public UsersApiImpl get() {
    return new UsersApiImpl(retrofitProvider.get());
  }

  /**
   * Equivalent to the constructor, offered as a static entry point that returns a new factory each
   * time.
   */
  public static UsersApiImpl_Factory create(Provider<Retrofit> retrofitProvider) {
    return new UsersApiImpl_Factory(retrofitProvider);
  }

  public static UsersApiImpl newInstance(Retrofit retrofit) {
    return new UsersApiImpl(retrofit);
  }
}
