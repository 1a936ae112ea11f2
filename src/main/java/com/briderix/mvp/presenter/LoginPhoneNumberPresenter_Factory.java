/*
 * Creates LoginPhoneNumberPresenter objects for Dagger from three providers: UsersApi,
 * UserDeviceApi and DataManager. The constructor and create only store them. Each get reads all
 * three in that order and passes them to a new presenter. newInstance takes the three resolved
 * objects for callers that bypass Dagger providers.
 */
package com.briderix.mvp.presenter;

import com.briderix.mvp.model.DataManager;
import com.briderix.mvp.model.api.UserDeviceApi;
import com.briderix.mvp.model.api.UsersApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LoginPhoneNumberPresenter_Factory implements Factory<LoginPhoneNumberPresenter> {
  private final Provider<UsersApi> usersApiProvider;

  private final Provider<UserDeviceApi> userDeviceApiProvider;

  private final Provider<DataManager> dataManagerProvider;

  public LoginPhoneNumberPresenter_Factory(Provider<UsersApi> usersApiProvider,
                                         Provider<UserDeviceApi> userDeviceApiProvider,
                                         Provider<DataManager> dataManagerProvider) {
    this.usersApiProvider = usersApiProvider;
    this.userDeviceApiProvider = userDeviceApiProvider;
    this.dataManagerProvider = dataManagerProvider;
  }

  @Override
  public LoginPhoneNumberPresenter get() {
    // Reads the providers in the presenter constructor's order: users API, device API, data
    // manager. If one provider throws, the ones after it are not read.
    return new LoginPhoneNumberPresenter(usersApiProvider.get(),userDeviceApiProvider.get(),dataManagerProvider.get());
  }

  public static LoginPhoneNumberPresenter_Factory create(
          Provider<UsersApi> usersApiProvider,
          Provider<UserDeviceApi> userDeviceApiProvider,
          Provider<DataManager> dataManagerProvider) {
    // Wraps the providers as given; nothing is resolved here.
    return new LoginPhoneNumberPresenter_Factory(usersApiProvider,userDeviceApiProvider,dataManagerProvider);
  }

  public static LoginPhoneNumberPresenter newInstance(UsersApi usersApi,
      UserDeviceApi userDeviceApi, DataManager dataManager) {
    // Same parameter order as get.
    return new LoginPhoneNumberPresenter(usersApi,userDeviceApi, dataManager);
  }
}
