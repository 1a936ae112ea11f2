/*
 * Creates DashboardPresenter objects for Dagger from three providers: UsersApi, SharingApi and
 * DataRepository. Each get reads all three, in that order, and passes the results to a new
 * presenter. newInstance is the provider-free path for callers that already hold the three
 * objects.
 */
package com.briderix.mvp.presenter;

import com.briderix.mvp.model.api.SharingApi;
import com.briderix.mvp.model.api.UsersApi;
import com.briderix.repository.DataRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * A null provider passed to the constructor is kept as is and only fails, with a
 * NullPointerException, when get runs.
 */
public final class DashboardPresenter_Factory implements Factory<DashboardPresenter> {
  private final Provider<UsersApi> usersApiProvider;

  private final Provider<SharingApi> sharingApiProvider;

  private final Provider<DataRepository> dataRepositoryProvider;

  public DashboardPresenter_Factory(Provider<UsersApi> usersApiProvider,
                                    Provider<SharingApi> sharingApiProvider,
                                    Provider<DataRepository> dataRepositoryProvider) {
    this.usersApiProvider = usersApiProvider;
    this.sharingApiProvider = sharingApiProvider;
    this.dataRepositoryProvider = dataRepositoryProvider;
  }

  @Override
  public DashboardPresenter get() {
    // Argument order must match the DashboardPresenter constructor: users, sharing, then
    // repository.
    return new DashboardPresenter(usersApiProvider.get(),sharingApiProvider.get(),dataRepositoryProvider.get());
  }

  public static DashboardPresenter_Factory create(Provider<UsersApi> usersApiProvider,Provider<SharingApi> sharingApiProvider,Provider<DataRepository> dataRepositoryProvider) {
    return new DashboardPresenter_Factory(usersApiProvider,sharingApiProvider,dataRepositoryProvider);
  }

  /**
   * Builds the presenter directly, with no providers involved.
   */
  public static DashboardPresenter newInstance(UsersApi usersApi,SharingApi sharingApi,
      DataRepository dataRepository) {
    return new DashboardPresenter(usersApi,sharingApi,dataRepository);
  }
}
