/*
 * Builds ProgramSettingsPresenter objects for Dagger. get reads a TrainingProgramApi from the
 * stored provider and passes it to a new presenter on every call. newInstance takes the API
 * directly.
 */
package com.briderix.mvp.presenter;

import com.briderix.mvp.model.api.TrainingProgramApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ProgramSettingsPresenter_Factory implements Factory<ProgramSettingsPresenter> {
  private final Provider<TrainingProgramApi> trainingProgramApiProvider;

  public ProgramSettingsPresenter_Factory(Provider<TrainingProgramApi> trainingProgramApiProvider) {
    this.trainingProgramApiProvider = trainingProgramApiProvider;
  }

  @Override
  public ProgramSettingsPresenter get() {
    // The provider is read per call, so a fresh presenter wraps whatever the provider returns.
    return new ProgramSettingsPresenter(trainingProgramApiProvider.get());
  }

  public static ProgramSettingsPresenter_Factory create(
      Provider<TrainingProgramApi> trainingProgramApiProvider) {
    // Only wraps the provider.
    return new ProgramSettingsPresenter_Factory(trainingProgramApiProvider);
  }

  public static ProgramSettingsPresenter newInstance(TrainingProgramApi trainingProgramApi) {
    return new ProgramSettingsPresenter(trainingProgramApi);
  }
}
