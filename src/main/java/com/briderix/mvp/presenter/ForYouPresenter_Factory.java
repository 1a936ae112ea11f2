/*
 * Dagger factory for ForYouPresenter. get pulls a DataManager from the stored provider and builds
 * a new presenter with it on each call. newInstance accepts the DataManager directly.
 */
package com.briderix.mvp.presenter;

import com.briderix.mvp.model.DataManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ForYouPresenter_Factory implements Factory<ForYouPresenter> {
  private final Provider<DataManager> dataManagerProvider;

  public ForYouPresenter_Factory(Provider<DataManager> dataManagerProvider) {
    this.dataManagerProvider = dataManagerProvider;
  }

  @Override
  public ForYouPresenter get() {
    // Provider is resolved here, once per presenter.
    return new ForYouPresenter(dataManagerProvider.get());
  }

  public static ForYouPresenter_Factory create(Provider<DataManager> dataManagerProvider) {
    return new ForYouPresenter_Factory(dataManagerProvider);
  }

  public static ForYouPresenter newInstance(DataManager dataManager) {
    return new ForYouPresenter(dataManager);
  }
}
