/*
 * Produces SharingApiImpl instances, each built around a Retrofit that get pulls from its provider
 * at call time rather than at construction.
 */
package com.briderix.mvp.model.api.impl;

import dagger.internal.Factory;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class SharingApiImpl_Factory implements Factory<SharingApiImpl> {
  private final Provider<Retrofit> retrofitProvider;

  public SharingApiImpl_Factory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public SharingApiImpl get() {
    return new SharingApiImpl(retrofitProvider.get());
  }

  public static SharingApiImpl_Factory create(Provider<Retrofit> retrofitProvider) {
    return new SharingApiImpl_Factory(retrofitProvider);
  }

  /**
   * Skips the provider entirely, for callers that already hold a Retrofit.
   */
  public static SharingApiImpl newInstance(Retrofit retrofit) {
    return new SharingApiImpl(retrofit);
  }
}
