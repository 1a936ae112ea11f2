/*
 * Supplies a VideoTutorialActivity with its VideoTutorialPresenter: injectMembers takes one value
 * from the Provider and the static setter stores it in the activity's field.
 */
package com.briderix.ui.activities;

import com.briderix.mvp.presenter.VideoTutorialPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class VideoTutorialActivity_MembersInjector implements MembersInjector<VideoTutorialActivity> {
  private final Provider<VideoTutorialPresenter> videoTutorialPresenterProvider;

  public VideoTutorialActivity_MembersInjector(
      Provider<VideoTutorialPresenter> videoTutorialPresenterProvider) {
    this.videoTutorialPresenterProvider = videoTutorialPresenterProvider;
  }

  public static MembersInjector<VideoTutorialActivity> create(
      Provider<VideoTutorialPresenter> videoTutorialPresenterProvider) {
    return new VideoTutorialActivity_MembersInjector(videoTutorialPresenterProvider);
  }

  @Override
  public void injectMembers(VideoTutorialActivity instance) {
    injectVideoTutorialPresenter(instance, videoTutorialPresenterProvider.get());
  }

  /**
   * Can be called on its own with a presenter obtained elsewhere, bypassing the provider; it does
   * nothing but assign the field, so null is stored as is.
   */
  public static void injectVideoTutorialPresenter(VideoTutorialActivity instance,
      VideoTutorialPresenter videoTutorialPresenter) {
    instance.videoTutorialPresenter = videoTutorialPresenter;
  }
}
