/*
 * Supplies EditProfilePresenter instances to Dagger from four providers: UsersApi,
 * UserConditionStatsApi, DataRepository and DataManager. The constructor and create only store
 * them. Each get reads all four and builds a new presenter. newInstance takes the four objects
 * directly and uses the same constructor order.
 */
package com.briderix.mvp.presenter;

import com.briderix.mvp.model.DataManager;
import com.briderix.mvp.model.api.UserConditionStatsApi;
import com.briderix.mvp.model.api.UsersApi;
import com.briderix.repository.DataRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class EditProfilePresenter_Factory implements Factory<EditProfilePresenter> {
  private final Provider<UsersApi> usersApiProvider;

  /**
   * Holds the UserConditionStatsApi provider; the field name drops the "user" part of the type
   * name.
   */
  private final Provider<UserConditionStatsApi> conditionStatsApiProvider;

  private final Provider<DataRepository> dataRepositoryProvider;

  private final Provider<DataManager> dataManagerProvider;

  public EditProfilePresenter_Factory(Provider<UsersApi> usersApiProvider,
      Provider<UserConditionStatsApi> conditionStatsApiProvider,
      Provider<DataRepository> dataRepositoryProvider,
      Provider<DataManager> dataManagerProvider) {
    this.usersApiProvider = usersApiProvider;
    this.conditionStatsApiProvider = conditionStatsApiProvider;
    this.dataRepositoryProvider = dataRepositoryProvider;
    this.dataManagerProvider = dataManagerProvider;
  }

  @Override
  public EditProfilePresenter get() {
    // Reads the providers in the presenter constructor's parameter order: users API, condition
    // stats API, repository, data manager. One get call reads each provider once.
    return new EditProfilePresenter(usersApiProvider.get(),conditionStatsApiProvider.get(),dataRepositoryProvider.get(),dataManagerProvider.get());
  }

  public static EditProfilePresenter_Factory create(Provider<UsersApi> usersApiProvider,
      Provider<UserConditionStatsApi> conditionStatsApiProvider,
      Provider<DataRepository> dataRepositoryProvider, Provider<DataManager> dataManagerProvider) {
    // Only wraps the providers; nothing is resolved until get.
    return new EditProfilePresenter_Factory(usersApiProvider, conditionStatsApiProvider,dataRepositoryProvider, dataManagerProvider);
  }

  /**
   * Same argument order as get, for callers that already hold all four dependencies.
   */
  public static EditProfilePresenter newInstance(UsersApi usersApi,UserConditionStatsApi conditionStatsApi, DataRepository dataRepository, DataManager dataManager) {
    return new EditProfilePresenter(usersApi,conditionStatsApi, dataRepository, dataManager);
  }
}
