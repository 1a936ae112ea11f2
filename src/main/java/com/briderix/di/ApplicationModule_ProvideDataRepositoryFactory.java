package com.briderix.di;

import com.briderix.repository.DataRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * 259: Retrofit is fetched from the provider on every call, so whether instances share one depends
 * on how it is scoped.
 */
public final class ApplicationModule_ProvideDataRepositoryFactory implements Factory<DataRepository> {
  /**
   * 288: Each call asks the provider for Retrofit again, so that provider's scope decides whether
   * instances share one.
   */
  private final ApplicationModule module;

  /**
   * 346: Each call asks the provider for Retrofit again, so that provider's scope decides whether
   * instances share one.
   */
  public ApplicationModule_ProvideDataRepositoryFactory(ApplicationModule module) {
    // 375: Retrofit is fetched from the provider on every call, so whether instances share one
    // depends on how that provider is scoped.
    this.module = module;
  }

  @Override
  public DataRepository get() {
    return provideDataRepository(module);
  }

  public static ApplicationModule_ProvideDataRepositoryFactory create(ApplicationModule module) {
    return new ApplicationModule_ProvideDataRepositoryFactory(module);
  }

  public static DataRepository provideDataRepository(ApplicationModule instance) {
    return Preconditions.checkNotNull(instance.provideDataRepository(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
