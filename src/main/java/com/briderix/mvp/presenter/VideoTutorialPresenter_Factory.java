/*
 * Hands out VideoTutorialPresenter objects built around a TutorialsApi; each get() fetches the API
 * from the stored provider and constructs a new presenter with it.
 */
package com.briderix.mvp.presenter;

import com.briderix.mvp.model.api.TutorialsApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class VideoTutorialPresenter_Factory implements Factory<VideoTutorialPresenter> {
  private final Provider<TutorialsApi> tutorialsApiProvider;

  public VideoTutorialPresenter_Factory(Provider<TutorialsApi> tutorialsApiProvider) {
    this.tutorialsApiProvider = tutorialsApiProvider;
  }

  @Override
  public VideoTutorialPresenter get() {
    return newInstance(tutorialsApiProvider.get());
  }

  public static VideoTutorialPresenter_Factory create(
      Provider<TutorialsApi> tutorialsApiProvider) {
    // Gives the same result as the public constructor, but as a static entry point that takes only
    // the provider.
    return new VideoTutorialPresenter_Factory(tutorialsApiProvider);
  }

  public static VideoTutorialPresenter newInstance(TutorialsApi tutorialsApi) {
    return new VideoTutorialPresenter(tutorialsApi);
  }
}
