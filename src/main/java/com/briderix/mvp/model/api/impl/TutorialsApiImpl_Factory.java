/*
 * Supplies TutorialsApiImpl objects, each built on a Retrofit taken from the stored provider when
 * get is called, or passed straight to newInstance.
 */
package com.briderix.mvp.model.api.impl;

import dagger.internal.Factory;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class TutorialsApiImpl_Factory implements Factory<TutorialsApiImpl> {
  /**
   * Read only inside get, so the Retrofit is obtained lazily, once per call.
   */
  private final Provider<Retrofit> retrofitProvider;

  public TutorialsApiImpl_Factory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public TutorialsApiImpl get() {
    return new TutorialsApiImpl(retrofitProvider.get());
  }

  public static TutorialsApiImpl_Factory create(Provider<Retrofit> retrofitProvider) {
    return new TutorialsApiImpl_Factory(retrofitProvider);
  }

  public static TutorialsApiImpl newInstance(Retrofit retrofit) {
    return new TutorialsApiImpl(retrofit);
  }
}
