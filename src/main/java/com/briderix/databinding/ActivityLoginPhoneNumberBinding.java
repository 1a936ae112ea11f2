/*
 * DataBinderMapperImpl creates this for the phone-number login layout; it declares no view fields,
 * so PlainBinding does all the work.
 */
package com.briderix.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding for R.layout.activity_login_phone_number.
 */
public class ActivityLoginPhoneNumberBinding extends PlainBinding {
  public ActivityLoginPhoneNumberBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root);
  }
}
