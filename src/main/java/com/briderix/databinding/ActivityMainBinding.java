/*
 * DataBinderMapperImpl returns this for the main activity layout; it declares no view fields and
 * binds no data.
 */
package com.briderix.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding for R.layout.activity_main.
 */
public class ActivityMainBinding extends PlainBinding {
  public ActivityMainBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root);
  }
}
