/*
 * Supplies AuthenticationInterceptor instances to Dagger through one Provider of DataManager,
 * which stays unread until get runs. The static newInstance skips providers and wraps a
 * DataManager the caller already holds.
 */
package com.briderix.mvp.model.interceptor;

import com.briderix.mvp.model.DataManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AuthenticationInterceptor_Factory implements Factory<AuthenticationInterceptor> {
  private final Provider<DataManager> dataManagerProvider;

  public AuthenticationInterceptor_Factory(Provider<DataManager> dataManagerProvider) {
    this.dataManagerProvider = dataManagerProvider;
  }

  @Override
  public AuthenticationInterceptor get() {
    // Asks the provider for a DataManager on every call, so each call returns a distinct
    // interceptor object.
    return new AuthenticationInterceptor(dataManagerProvider.get());
  }

  public static AuthenticationInterceptor_Factory create(
      Provider<DataManager> dataManagerProvider) {
    return new AuthenticationInterceptor_Factory(dataManagerProvider);
  }

  public static AuthenticationInterceptor newInstance(DataManager dataManager) {
    return new AuthenticationInterceptor(dataManager);
  }
}
