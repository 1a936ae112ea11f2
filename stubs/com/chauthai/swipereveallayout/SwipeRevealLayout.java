// Stand-in for SwipeRevealLayout: a FrameLayout whose first child is the secondary view and whose
// last child is the main view. It starts closed; open shows the secondary view in place of the
// main one and close shows the main one again, at once (no swipe, no animation).
package com.chauthai.swipereveallayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class SwipeRevealLayout extends FrameLayout {
    public SwipeRevealLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        close(false);
    }

    public void open(boolean animation) {
        getChildAt(0).setVisibility(View.VISIBLE);
        getChildAt(getChildCount() - 1).setVisibility(View.INVISIBLE);
    }

    public void close(boolean animation) {
        getChildAt(0).setVisibility(View.INVISIBLE);
        getChildAt(getChildCount() - 1).setVisibility(View.VISIBLE);
    }
}
