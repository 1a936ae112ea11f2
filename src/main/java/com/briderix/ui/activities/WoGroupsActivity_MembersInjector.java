/*
 * Gives a WoGroupsActivity its DataRepository: injectMembers resolves the stored Provider once per
 * call and the static setter assigns the result to the activity's field.
 */
package com.briderix.ui.activities;

import com.briderix.repository.DataRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WoGroupsActivity_MembersInjector implements MembersInjector<WoGroupsActivity> {
  private final Provider<DataRepository> dataRepositoryProvider;

  public WoGroupsActivity_MembersInjector(Provider<DataRepository> dataRepositoryProvider) {
    this.dataRepositoryProvider = dataRepositoryProvider;
  }

  public static MembersInjector<WoGroupsActivity> create(
      Provider<DataRepository> dataRepositoryProvider) {
    return new WoGroupsActivity_MembersInjector(dataRepositoryProvider);
  }

  @Override
  public void injectMembers(WoGroupsActivity instance) {
    injectDataRepository(instance, dataRepositoryProvider.get());
  }

  public static void injectDataRepository(WoGroupsActivity instance,
      DataRepository dataRepository) {
    // The field is written directly from this package, so it must remain accessible here; renaming
    // it breaks this line.
    instance.dataRepository = dataRepository;
  }
}
