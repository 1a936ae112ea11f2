/*
 * Gives a DashboardFragment its DashboardPresenter: the stored Provider is resolved inside
 * injectMembers and the result is assigned by the static setter.
 */
package com.briderix.ui.fragments;

import com.briderix.mvp.presenter.DashboardPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DashboardFragment_MembersInjector implements MembersInjector<DashboardFragment> {
  private final Provider<DashboardPresenter> dashboardPresenterProvider;

  public DashboardFragment_MembersInjector(Provider<DashboardPresenter> dashboardPresenterProvider) {
    this.dashboardPresenterProvider = dashboardPresenterProvider;
  }

  public static MembersInjector<DashboardFragment> create(
      Provider<DashboardPresenter> dashboardPresenterProvider) {
    return new DashboardFragment_MembersInjector(dashboardPresenterProvider);
  }

  @Override
  public void injectMembers(DashboardFragment instance) {
    // Resolved per call rather than at construction, so repeated injection replaces the field with
    // the value of a new get() call.
    injectDashboardPresenter(instance, dashboardPresenterProvider.get());
  }

  /**
   * Usable directly with a presenter obtained elsewhere, skipping the provider.
   */
  public static void injectDashboardPresenter(DashboardFragment instance,
      DashboardPresenter dashboardPresenter) {
    instance.dashboardPresenter = dashboardPresenter;
  }
}
