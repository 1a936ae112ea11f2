/*
 * Makes a new BlogApiImpl on each request, wrapping a Retrofit: get takes it from the stored
 * provider, newInstance from its argument.
 */
package com.briderix.mvp.model.api.impl;

import dagger.internal.Factory;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class BlogApiImpl_Factory implements Factory<BlogApiImpl> {
  private final Provider<Retrofit> retrofitProvider;

  public BlogApiImpl_Factory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public BlogApiImpl get() {
    // The provider is asked each time, so sharing one Retrofit depends on how that provider
    // behaves.
    return new BlogApiImpl(retrofitProvider.get());
  }

  public static BlogApiImpl_Factory create(Provider<Retrofit> retrofitProvider) {
    return new BlogApiImpl_Factory(retrofitProvider);
  }

  public static BlogApiImpl newInstance(Retrofit retrofit) {
    return new BlogApiImpl(retrofit);
  }
}
