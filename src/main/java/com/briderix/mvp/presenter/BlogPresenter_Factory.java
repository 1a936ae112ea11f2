/*
 * Dagger factory for BlogPresenter. It keeps a BlogApi Provider and builds a new presenter from it
 * on each get, while newInstance takes a BlogApi directly.
 */
package com.briderix.mvp.presenter;

import com.briderix.mvp.model.api.BlogApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BlogPresenter_Factory implements Factory<BlogPresenter> {
  private final Provider<BlogApi> blogApiProvider;

  public BlogPresenter_Factory(Provider<BlogApi> blogApiProvider) {
    this.blogApiProvider = blogApiProvider;
  }

  @Override
  public BlogPresenter get() {
    return new BlogPresenter(blogApiProvider.get());
  }

  /**
   * Only wraps the provider; no BlogApi is requested here.
   */
  public static BlogPresenter_Factory create(Provider<BlogApi> blogApiProvider) {
    return new BlogPresenter_Factory(blogApiProvider);
  }

  public static BlogPresenter newInstance(BlogApi blogApi) {
    return new BlogPresenter(blogApi);
  }
}
