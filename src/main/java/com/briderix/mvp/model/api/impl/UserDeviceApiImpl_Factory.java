/*
 * Produces a new UserDeviceApiImpl for every get, each constructed with the Retrofit that the
 * stored provider returns at that call.
 */
package com.briderix.mvp.model.api.impl;

import dagger.internal.Factory;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class UserDeviceApiImpl_Factory implements Factory<UserDeviceApiImpl> {
  private final Provider<Retrofit> retrofitProvider;

  public UserDeviceApiImpl_Factory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public UserDeviceApiImpl get() {
    return new UserDeviceApiImpl(retrofitProvider.get());
  }

  public static UserDeviceApiImpl_Factory create(Provider<Retrofit> retrofitProvider) {
    return new UserDeviceApiImpl_Factory(retrofitProvider);
  }

  /**
   * Bypasses the provider for callers that already hold a Retrofit; like get, it never reuses an
   * earlier result.
   */
  public static UserDeviceApiImpl newInstance(Retrofit retrofit) {
    return new UserDeviceApiImpl(retrofit);
  }
}
