/*
 * Fills the dataManager and deviceApi fields of a messaging service that already exists, instead
 * of building one. injectMembers pulls a DataManager and a UserDeviceApi from the stored providers
 * and writes them through the two static setters. Those setters can also be called on their own
 * with values already in hand.
 */
package com.briderix.service;

import com.briderix.mvp.model.DataManager;
import com.briderix.mvp.model.api.UserDeviceApi;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FitstarFirebaseMessagingService_MembersInjector implements MembersInjector<FitstarFirebaseMessagingService> {
  private final Provider<DataManager> dataManagerProvider;

  private final Provider<UserDeviceApi> deviceApiProvider;

  public FitstarFirebaseMessagingService_MembersInjector(
      Provider<DataManager> dataManagerProvider, Provider<UserDeviceApi> deviceApiProvider) {
    this.dataManagerProvider = dataManagerProvider;
    this.deviceApiProvider = deviceApiProvider;
  }

  public static MembersInjector<FitstarFirebaseMessagingService> create(
      Provider<DataManager> dataManagerProvider, Provider<UserDeviceApi> deviceApiProvider) {
    return new FitstarFirebaseMessagingService_MembersInjector(dataManagerProvider, deviceApiProvider);
  }

  @Override
  public void injectMembers(FitstarFirebaseMessagingService instance) {
    // The data manager is set before the device API; if the second provider throws, the service is
    // left with only dataManager assigned.
    injectDataManager(instance, dataManagerProvider.get());
    injectDeviceApi(instance, deviceApiProvider.get());
  }

  public static void injectDataManager(FitstarFirebaseMessagingService instance,
      DataManager dataManager) {
    instance.dataManager = dataManager;
  }

  public static void injectDeviceApi(FitstarFirebaseMessagingService instance,
      UserDeviceApi deviceApi) {
    instance.deviceApi = deviceApi;
  }
}
