/*
 * Binding for the video tutorial layout; it looks up its one VideoView once, in the constructor.
 */
package com.briderix.databinding;

import android.view.View;
import android.widget.VideoView;

import androidx.databinding.DataBindingComponent;

import com.briderix.R;

/**
 * Binding for R.layout.activity_video_tutorial.
 */
public class ActivityVideoTutorialBinding extends PlainBinding {
  public final VideoView videoViewTutorial;

  public ActivityVideoTutorialBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root);
    // Null if the inflated layout has no view with this id.
    videoViewTutorial = root.findViewById(R.id.videoViewTutorial);
  }
}
