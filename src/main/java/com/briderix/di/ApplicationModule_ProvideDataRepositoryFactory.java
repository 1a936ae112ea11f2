/*
 * Supplies a DataRepository by asking the ApplicationModule held since construction; get and the
 * static provideDataRepository follow one path, so both throw a NullPointerException with the
 * message shown if the module returns null.
 */
package com.briderix.di;

import com.briderix.repository.DataRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideDataRepositoryFactory implements Factory<DataRepository> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideDataRepositoryFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public DataRepository get() {
    return provideDataRepository(module);
  }

  public static ApplicationModule_ProvideDataRepositoryFactory create(ApplicationModule module) {
    return new ApplicationModule_ProvideDataRepositoryFactory(module);
  }

  /**
   * No result is kept, so each call runs the module method again and returns whatever it produces.
   */
  public static DataRepository provideDataRepository(ApplicationModule instance) {
    return Preconditions.checkNotNull(instance.provideDataRepository(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
