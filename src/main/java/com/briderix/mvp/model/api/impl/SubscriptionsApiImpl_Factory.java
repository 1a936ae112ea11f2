/*
 * Hands out SubscriptionsApiImpl objects: each get asks the stored provider for a Retrofit and
 * passes it to a new SubscriptionsApiImpl, keeping neither afterwards.
 */
package com.briderix.mvp.model.api.impl;

import dagger.internal.Factory;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class SubscriptionsApiImpl_Factory implements Factory<SubscriptionsApiImpl> {
  private final Provider<Retrofit> retrofitProvider;

  public SubscriptionsApiImpl_Factory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public SubscriptionsApiImpl get() {
    return new SubscriptionsApiImpl(retrofitProvider.get());
  }

  public static SubscriptionsApiImpl_Factory create(Provider<Retrofit> retrofitProvider) {
    return new SubscriptionsApiImpl_Factory(retrofitProvider);
  }

  /**
   * Same construction as get but with a Retrofit supplied by the caller, so no provider is
   * consulted.
   */
  public static SubscriptionsApiImpl newInstance(Retrofit retrofit) {
    return new SubscriptionsApiImpl(retrofit);
  }
}
