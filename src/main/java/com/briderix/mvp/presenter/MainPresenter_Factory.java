/*
 * Supplies MainPresenter objects to Dagger from providers of UsersApi, DataRepository and
 * DataManager. get reads each provider once and constructs a new presenter. newInstance builds
 * from objects already at hand.
 */
package com.briderix.mvp.presenter;

import com.briderix.mvp.model.DataManager;
import com.briderix.mvp.model.api.UsersApi;
import com.briderix.repository.DataRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MainPresenter_Factory implements Factory<MainPresenter> {
  /**
   * Provides a UsersApi even though the field is named only apiProvider.
   */
  private final Provider<UsersApi> apiProvider;

  private final Provider<DataRepository> dataRepositoryProvider;

  private final Provider<DataManager> dataManagerProvider;

  public MainPresenter_Factory(Provider<UsersApi> apiProvider,
                               Provider<DataRepository> dataRepositoryProvider,
                               Provider<DataManager> dataManagerProvider) {
    this.apiProvider = apiProvider;
    this.dataRepositoryProvider = dataRepositoryProvider;
    this.dataManagerProvider = dataManagerProvider;
  }

  @Override
  public MainPresenter get() {
    // Order must follow the MainPresenter constructor: UsersApi, DataRepository, DataManager.
    return new MainPresenter(apiProvider.get(),dataRepositoryProvider.get(),dataManagerProvider.get());
  }

  public static MainPresenter_Factory create(Provider<UsersApi> apiProvider,
      Provider<DataRepository> dataRepositoryProvider, Provider<DataManager> dataManagerProvider) {
    return new MainPresenter_Factory(apiProvider, dataRepositoryProvider,dataManagerProvider);
  }

  public static MainPresenter newInstance(UsersApi api, DataRepository dataRepository,
      DataManager dataManager) {
    // Direct construction with caller-supplied objects and no providers.
    return new MainPresenter(api, dataRepository,dataManager);
  }
}
