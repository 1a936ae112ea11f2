/*
 * Builds DataManagerImpl with its no-argument constructor; since the factory has no state, create
 * returns one shared instance, yet get and newInstance each make a new object.
 */
package com.briderix.mvp.model;

import dagger.internal.Factory;

public final class DataManagerImpl_Factory implements Factory<DataManagerImpl> {
  private static final DataManagerImpl_Factory INSTANCE = new DataManagerImpl_Factory();

  @Override
  public DataManagerImpl get() {
    return new DataManagerImpl();
  }

  public static DataManagerImpl_Factory create() {
    return INSTANCE;
  }

  public static DataManagerImpl newInstance() {
    return new DataManagerImpl();
  }
}
