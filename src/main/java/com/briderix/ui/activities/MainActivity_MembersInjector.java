/*
 * Fills a MainActivity's mainPresenter and dataRepository fields from two providers. injectMembers
 * fetches and assigns the presenter, then fetches and assigns the repository. Each assignment goes
 * through a static setter that does a plain field write and can be called without an injector.
 */
package com.briderix.ui.activities;

import com.briderix.mvp.presenter.MainPresenter;
import com.briderix.repository.DataRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  private final Provider<MainPresenter> mainPresenterProvider;

  private final Provider<DataRepository> dataRepositoryProvider;

  /**
   * The providers are not checked here; a null one fails only when injectMembers calls get() on
   * it.
   */
  public MainActivity_MembersInjector(Provider<MainPresenter> mainPresenterProvider,
      Provider<DataRepository> dataRepositoryProvider) {
    this.mainPresenterProvider = mainPresenterProvider;
    this.dataRepositoryProvider = dataRepositoryProvider;
  }

  public static MembersInjector<MainActivity> create(Provider<MainPresenter> mainPresenterProvider,
      Provider<DataRepository> dataRepositoryProvider) {
    return new MainActivity_MembersInjector(mainPresenterProvider, dataRepositoryProvider);
  }

  @Override
  public void injectMembers(MainActivity instance) {
    injectMainPresenter(instance, mainPresenterProvider.get());
    injectDataRepository(instance, dataRepositoryProvider.get());
  }

  public static void injectMainPresenter(MainActivity instance, MainPresenter mainPresenter) {
    instance.mainPresenter = mainPresenter;
  }

  public static void injectDataRepository(MainActivity instance, DataRepository dataRepository) {
    // Replaces any repository set earlier, including one assigned by a previous injection.
    instance.dataRepository = dataRepository;
  }
}
