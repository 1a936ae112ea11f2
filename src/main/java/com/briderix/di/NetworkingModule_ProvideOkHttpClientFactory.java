/*
 * Builds an OkHttpClient from a NetworkingModule and a DataManager. Each get first pulls a
 * DataManager from its provider, then passes it through the static helper to the module's
 * provideOkHttpClient, which throws a NullPointerException if the module returns null.
 */
package com.briderix.di;

import com.briderix.mvp.model.DataManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class NetworkingModule_ProvideOkHttpClientFactory implements Factory<OkHttpClient> {
  private final NetworkingModule module;

  /**
   * Held as a Provider rather than a DataManager, so the lookup waits until get is called and
   * repeats on every call.
   */
  private final Provider<DataManager> dataManagerProvider;

  public NetworkingModule_ProvideOkHttpClientFactory(NetworkingModule module,
      Provider<DataManager> dataManagerProvider) {
    this.module = module;
    this.dataManagerProvider = dataManagerProvider;
  }

  @Override
  public OkHttpClient get() {
    return provideOkHttpClient(module, dataManagerProvider.get());
  }

  public static NetworkingModule_ProvideOkHttpClientFactory create(NetworkingModule module,
      Provider<DataManager> dataManagerProvider) {
    return new NetworkingModule_ProvideOkHttpClientFactory(module, dataManagerProvider);
  }

  public static OkHttpClient provideOkHttpClient(NetworkingModule instance,
      DataManager dataManager) {
    return Preconditions.checkNotNull(instance.provideOkHttpClient(dataManager), "Cannot return null from a non-@Nullable @Provides method");
  }
}
