/*
 * Produces TrainingProgramPresenter objects that need four collaborators: a DataRepository plus
 * the training program, subscriptions and users APIs. Each provider is stored once and never
 * replaced. get() draws one value from every provider per call and hands the four to newInstance.
 * newInstance always uses the constructor, so every get() returns a distinct presenter even when
 * the providers return shared objects.
 */
package com.briderix.mvp.presenter;

import com.briderix.mvp.model.api.SubscriptionsApi;
import com.briderix.mvp.model.api.TrainingProgramApi;
import com.briderix.mvp.model.api.UsersApi;
import com.briderix.repository.DataRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TrainingProgramPresenter_Factory implements Factory<TrainingProgramPresenter> {
  private final Provider<DataRepository> dataRepositoryProvider;

  private final Provider<TrainingProgramApi> trainingProgramApiProvider;

  private final Provider<SubscriptionsApi> subscriptionsApiProvider;

  private final Provider<UsersApi> usersApiProvider;

  public TrainingProgramPresenter_Factory(
      Provider<DataRepository> dataRepositoryProvider,
      Provider<TrainingProgramApi> trainingProgramApiProvider,
      Provider<SubscriptionsApi> subscriptionsApiProvider,
      Provider<UsersApi> usersApiProvider) {
    this.dataRepositoryProvider = dataRepositoryProvider;
    this.trainingProgramApiProvider = trainingProgramApiProvider;
    this.subscriptionsApiProvider = subscriptionsApiProvider;
    this.usersApiProvider = usersApiProvider;
  }

  @Override
  public TrainingProgramPresenter get() {
    // Providers are called left to right in the constructor's parameter order; an exception from
    // any of them ends the call with no presenter made.
    return newInstance(dataRepositoryProvider.get(), trainingProgramApiProvider.get(), subscriptionsApiProvider.get(), usersApiProvider.get());
  }

  public static TrainingProgramPresenter_Factory create(
      Provider<DataRepository> dataRepositoryProvider,
      Provider<TrainingProgramApi> trainingProgramApiProvider,
      Provider<SubscriptionsApi> subscriptionsApiProvider, Provider<UsersApi> usersApiProvider) {
    return new TrainingProgramPresenter_Factory(dataRepositoryProvider, trainingProgramApiProvider, subscriptionsApiProvider, usersApiProvider);
  }

  /**
   * Can be called directly with ready objects, bypassing the stored providers entirely.
   */
  public static TrainingProgramPresenter newInstance(DataRepository dataRepository,
      TrainingProgramApi trainingProgramApi, SubscriptionsApi subscriptionsApi,
      UsersApi usersApi) {
    return new TrainingProgramPresenter(dataRepository, trainingProgramApi, subscriptionsApi, usersApi);
  }
}
