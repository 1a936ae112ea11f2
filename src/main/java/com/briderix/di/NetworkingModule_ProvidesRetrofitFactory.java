/*
 * Supplies a Retrofit by handing an OkHttpClient, fetched from its provider on each get, to the
 * NetworkingModule's providesRetrofit. The static providesRetrofit lets a caller that already
 * holds a client skip the provider; both paths throw a NullPointerException when the module
 * returns null.
 */
package com.briderix.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class NetworkingModule_ProvidesRetrofitFactory implements Factory<Retrofit> {
  private final NetworkingModule module;

  private final Provider<OkHttpClient> okHttpClientProvider;

  public NetworkingModule_ProvidesRetrofitFactory(NetworkingModule module,
      Provider<OkHttpClient> okHttpClientProvider) {
    this.module = module;
    this.okHttpClientProvider = okHttpClientProvider;
  }

  @Override
  public Retrofit get() {
    // The client is fetched before the module runs, so a failure in building it surfaces here
    // first.
    return providesRetrofit(module, okHttpClientProvider.get());
  }

  public static NetworkingModule_ProvidesRetrofitFactory create(NetworkingModule module,
      Provider<OkHttpClient> okHttpClientProvider) {
    return new NetworkingModule_ProvidesRetrofitFactory(module, okHttpClientProvider);
  }

  public static Retrofit providesRetrofit(NetworkingModule instance, OkHttpClient okHttpClient) {
    return Preconditions.checkNotNull(instance.providesRetrofit(okHttpClient), "Cannot return null from a non-@Nullable @Provides method");
  }
}
