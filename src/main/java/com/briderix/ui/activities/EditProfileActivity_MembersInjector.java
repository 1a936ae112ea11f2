/*
 * Sets the editProfilePresenter field on an existing EditProfileActivity. On every call,
 * injectMembers takes a presenter from the stored provider and passes it to the static
 * injectEditProfilePresenter, which does the actual assignment.
 */
package com.briderix.ui.activities;

import com.briderix.mvp.presenter.EditProfilePresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EditProfileActivity_MembersInjector implements MembersInjector<EditProfileActivity> {
  private final Provider<EditProfilePresenter> editProfilePresenterProvider;

  public EditProfileActivity_MembersInjector(
      Provider<EditProfilePresenter> editProfilePresenterProvider) {
    this.editProfilePresenterProvider = editProfilePresenterProvider;
  }

  public static MembersInjector<EditProfileActivity> create(
      Provider<EditProfilePresenter> editProfilePresenterProvider) {
    return new EditProfileActivity_MembersInjector(editProfilePresenterProvider);
  }

  @Override
  public void injectMembers(EditProfileActivity instance) {
    injectEditProfilePresenter(instance, editProfilePresenterProvider.get());
  }

  public static void injectEditProfilePresenter(EditProfileActivity instance,
      EditProfilePresenter editProfilePresenter) {
    // This is a direct field write, so the field must not be private; calling injectMembers again
    // replaces any earlier presenter.
    instance.editProfilePresenter = editProfilePresenter;
  }
}
