/*
 * Fills a BlogFragment's blogPresenter field: injectMembers resolves the stored Provider once per
 * call and assigns the value through the static setter.
 */
package com.briderix.ui.fragments;

import com.briderix.mvp.presenter.BlogPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BlogFragment_MembersInjector implements MembersInjector<BlogFragment> {
  private final Provider<BlogPresenter> blogPresenterProvider;

  public BlogFragment_MembersInjector(Provider<BlogPresenter> blogPresenterProvider) {
    this.blogPresenterProvider = blogPresenterProvider;
  }

  public static MembersInjector<BlogFragment> create(
      Provider<BlogPresenter> blogPresenterProvider) {
    return new BlogFragment_MembersInjector(blogPresenterProvider);
  }

  @Override
  public void injectMembers(BlogFragment instance) {
    injectBlogPresenter(instance, blogPresenterProvider.get());
  }

  public static void injectBlogPresenter(BlogFragment instance, BlogPresenter blogPresenter) {
    // Plain field write from this package; a null fragment throws NullPointerException, a null
    // presenter is stored as is.
    instance.blogPresenter = blogPresenter;
  }
}
