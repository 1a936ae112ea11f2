package androidx.databinding;

import android.view.View;

import com.briderix.R;
import com.briderix.databinding.ActivityLoginPhoneNumberBinding;
import com.briderix.databinding.ActivityMainBinding;
import com.briderix.databinding.ActivityVideoTutorialBinding;

/**
 * The mapper DataBindingUtil loads by this name, written by hand in place of the data binding
 * compiler's output. The layouts carry no binding tags, so bindings are chosen by layout id alone.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    if (layoutId == R.layout.activity_main) {
      return new ActivityMainBinding(bindingComponent, view);
    }
    if (layoutId == R.layout.activity_login_phone_number) {
      return new ActivityLoginPhoneNumberBinding(bindingComponent, view);
    }
    if (layoutId == R.layout.activity_video_tutorial) {
      return new ActivityVideoTutorialBinding(bindingComponent, view);
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    return 0;
  }

  @Override
  public String convertBrIdToString(int localId) {
    return null;
  }
}
