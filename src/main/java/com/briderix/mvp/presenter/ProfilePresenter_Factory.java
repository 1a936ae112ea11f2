/*
 * Creates ProfilePresenter objects for Dagger. Five providers supply UsersApi, TrainingApi,
 * SubscriptionsApi, SocialApi and DataRepository. The constructor and create store them untouched.
 * Each get reads all five in that fixed order and passes the results to a new presenter.
 * newInstance takes the five objects directly, in the same order, for callers that already hold
 * them.
 */
package com.briderix.mvp.presenter;

import com.briderix.mvp.model.api.SocialApi;
import com.briderix.mvp.model.api.SubscriptionsApi;
import com.briderix.mvp.model.api.TrainingApi;
import com.briderix.mvp.model.api.UsersApi;
import com.briderix.repository.DataRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ProfilePresenter_Factory implements Factory<ProfilePresenter> {
  private final Provider<UsersApi> usersApiProvider;

  /**
   * Provides a TrainingApi; the field name uses the plural "trainings" while the type does not.
   */
  private final Provider<TrainingApi> trainingsApiProvider;

  private final Provider<SubscriptionsApi> subscriptionsApiProvider;

  private final Provider<SocialApi> socialApiProvider;

  private final Provider<DataRepository> dataRepositoryProvider;

  public ProfilePresenter_Factory(Provider<UsersApi> usersApiProvider,
      Provider<TrainingApi> trainingsApiProvider,
      Provider<SubscriptionsApi> subscriptionsApiProvider, Provider<SocialApi> socialApiProvider,
      Provider<DataRepository> dataRepositoryProvider) {
    this.usersApiProvider = usersApiProvider;
    this.trainingsApiProvider = trainingsApiProvider;
    this.subscriptionsApiProvider = subscriptionsApiProvider;
    this.socialApiProvider = socialApiProvider;
    this.dataRepositoryProvider = dataRepositoryProvider;
  }

  @Override
  public ProfilePresenter get() {
    // Five provider reads per call, in constructor order: users, training, subscriptions, social,
    // repository. An exception from any provider stops the call before the presenter is created.
    return new ProfilePresenter(usersApiProvider.get(),trainingsApiProvider.get(),subscriptionsApiProvider.get(),socialApiProvider.get(),dataRepositoryProvider.get());
  }

  public static ProfilePresenter_Factory create(Provider<UsersApi> usersApiProvider,
      Provider<TrainingApi> trainingsApiProvider,
      Provider<SubscriptionsApi> subscriptionsApiProvider,
      Provider<SocialApi> socialApiProvider, Provider<DataRepository> dataRepositoryProvider) {
    // Wraps the providers without reading them.
    return new ProfilePresenter_Factory(usersApiProvider, trainingsApiProvider,subscriptionsApiProvider, socialApiProvider,dataRepositoryProvider);
  }

  public static ProfilePresenter newInstance(UsersApi usersApi, TrainingApi trainingApi,
      SubscriptionsApi subscriptionsApi, SocialApi socialApi, DataRepository dataRepository) {
    // Argument order matches get, so both paths build the presenter the same way.
    return new ProfilePresenter(usersApi, trainingApi,subscriptionsApi, socialApi, dataRepository);
  }
}
