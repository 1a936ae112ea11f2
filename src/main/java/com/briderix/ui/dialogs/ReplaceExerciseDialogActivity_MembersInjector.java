/*
 * Sets the replaceExercisePresenter field of a ReplaceExerciseDialogActivity: injectMembers asks
 * the stored Provider for a ReplaceExerciseDialogPresenter and passes it to the static setter,
 * which assigns it.
 */
package com.briderix.ui.dialogs;

import com.briderix.mvp.presenter.ReplaceExerciseDialogPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ReplaceExerciseDialogActivity_MembersInjector implements MembersInjector<ReplaceExerciseDialogActivity> {
  /**
   * Only this provider is held; the class keeps no reference to any activity, so one injector can
   * serve many instances.
   */
  private final Provider<ReplaceExerciseDialogPresenter> replaceExercisePresenterProvider;

  public ReplaceExerciseDialogActivity_MembersInjector(
      Provider<ReplaceExerciseDialogPresenter> replaceExercisePresenterProvider) {
    this.replaceExercisePresenterProvider = replaceExercisePresenterProvider;
  }

  public static MembersInjector<ReplaceExerciseDialogActivity> create(
      Provider<ReplaceExerciseDialogPresenter> replaceExercisePresenterProvider) {
    return new ReplaceExerciseDialogActivity_MembersInjector(replaceExercisePresenterProvider);
  }

  @Override
  public void injectMembers(ReplaceExerciseDialogActivity instance) {
    // Each call resolves the provider anew, so two activities get whatever two separate get()
    // calls return.
    injectReplaceExercisePresenter(instance, replaceExercisePresenterProvider.get());
  }

  public static void injectReplaceExercisePresenter(ReplaceExerciseDialogActivity instance,
      ReplaceExerciseDialogPresenter replaceExercisePresenter) {
    instance.replaceExercisePresenter = replaceExercisePresenter;
  }
}
