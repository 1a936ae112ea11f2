/*
 * Builds SplashPresenter objects from two providers, one for DataManager and one for
 * UserDeviceApi. Each get() call asks both providers for a value and hands them to newInstance,
 * which always constructs a new presenter. Whether the two dependencies are shared between
 * presenters depends on the providers passed in.
 */
package com.briderix.mvp.presenter;

import com.briderix.mvp.model.DataManager;
import com.briderix.mvp.model.api.UserDeviceApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SplashPresenter_Factory implements Factory<SplashPresenter> {
  private final Provider<DataManager> dataManagerProvider;

  private final Provider<UserDeviceApi> userDeviceApiProvider;

  public SplashPresenter_Factory(
      Provider<DataManager> dataManagerProvider,
      Provider<UserDeviceApi> userDeviceApiProvider) {
    this.dataManagerProvider = dataManagerProvider;
    this.userDeviceApiProvider = userDeviceApiProvider;
  }

  @Override
  public SplashPresenter get() {
    // The providers are queried in the order of the SplashPresenter constructor: data manager
    // first, then the device API.
    return newInstance(dataManagerProvider.get(), userDeviceApiProvider.get());
  }

  public static SplashPresenter_Factory create(Provider<DataManager> dataManagerProvider,
      Provider<UserDeviceApi> userDeviceApiProvider) {
    return new SplashPresenter_Factory(dataManagerProvider, userDeviceApiProvider);
  }

  public static SplashPresenter newInstance(DataManager dataManager, UserDeviceApi userDeviceApi) {
    return new SplashPresenter(dataManager, userDeviceApi);
  }
}
