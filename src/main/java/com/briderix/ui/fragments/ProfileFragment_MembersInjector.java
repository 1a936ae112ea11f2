/*
 * Injects two fields of a ProfileFragment, a ProfilePresenter and a DataManager: the constructor
 * stores one Provider for each, and injectMembers resolves them in turn and passes each value to
 * its own static setter.
 */
package com.briderix.ui.fragments;

import com.briderix.mvp.model.DataManager;
import com.briderix.mvp.presenter.ProfilePresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ProfileFragment_MembersInjector implements MembersInjector<ProfileFragment> {
  private final Provider<ProfilePresenter> profilePresenterProvider;

  private final Provider<DataManager> dataManagerProvider;

  public ProfileFragment_MembersInjector(Provider<ProfilePresenter> profilePresenterProvider,
      Provider<DataManager> dataManagerProvider) {
    this.profilePresenterProvider = profilePresenterProvider;
    this.dataManagerProvider = dataManagerProvider;
  }

  public static MembersInjector<ProfileFragment> create(
      Provider<ProfilePresenter> profilePresenterProvider,
      Provider<DataManager> dataManagerProvider) {
    return new ProfileFragment_MembersInjector(profilePresenterProvider, dataManagerProvider);
  }

  @Override
  public void injectMembers(ProfileFragment instance) {
    // The presenter is set first; if the data manager provider then throws, the presenter has
    // already been written while dataManager keeps its old value.
    injectProfilePresenter(instance, profilePresenterProvider.get());
    injectDataManager(instance, dataManagerProvider.get());
  }

  public static void injectProfilePresenter(ProfileFragment instance,
      ProfilePresenter profilePresenter) {
    instance.profilePresenter = profilePresenter;
  }

  /**
   * Independent of the presenter setter, so either field can be set alone.
   */
  public static void injectDataManager(ProfileFragment instance, DataManager dataManager) {
    instance.dataManager = dataManager;
  }
}
