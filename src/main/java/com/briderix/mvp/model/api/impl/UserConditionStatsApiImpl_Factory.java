/*
 * Creates UserConditionStatsApiImpl instances around a Retrofit; get obtains that Retrofit from
 * the provider held since construction, while newInstance takes one as its argument.
 */
package com.briderix.mvp.model.api.impl;

import dagger.internal.Factory;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class UserConditionStatsApiImpl_Factory implements Factory<UserConditionStatsApiImpl> {
  private final Provider<Retrofit> retrofitProvider;

  public UserConditionStatsApiImpl_Factory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public UserConditionStatsApiImpl get() {
    // Queried on every call, so whether two results share a Retrofit rests with the provider.
    return new UserConditionStatsApiImpl(retrofitProvider.get());
  }

  public static UserConditionStatsApiImpl_Factory create(Provider<Retrofit> retrofitProvider) {
    return new UserConditionStatsApiImpl_Factory(retrofitProvider);
  }

  public static UserConditionStatsApiImpl newInstance(Retrofit retrofit) {
    return new UserConditionStatsApiImpl(retrofit);
  }
}
