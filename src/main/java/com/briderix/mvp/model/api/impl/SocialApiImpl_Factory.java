/*
 * Wraps a Retrofit in a new SocialApiImpl on every get, reading the Retrofit from the provider
 * given to the constructor.
 */
package com.briderix.mvp.model.api.impl;

import dagger.internal.Factory;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class SocialApiImpl_Factory implements Factory<SocialApiImpl> {
  /**
   * Kept as a provider, not a Retrofit, so no Retrofit is needed until get runs.
   */
  private final Provider<Retrofit> retrofitProvider;

  public SocialApiImpl_Factory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public SocialApiImpl get() {
    return new SocialApiImpl(retrofitProvider.get());
  }

  public static SocialApiImpl_Factory create(Provider<Retrofit> retrofitProvider) {
    return new SocialApiImpl_Factory(retrofitProvider);
  }

  public static SocialApiImpl newInstance(Retrofit retrofit) {
    return new SocialApiImpl(retrofit);
  }
}
