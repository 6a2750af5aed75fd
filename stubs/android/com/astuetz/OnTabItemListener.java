// Stand-in for the app's modified PagerSlidingTabStrip listener: told of each tab the strip styles.
package com.astuetz;

import android.view.View;

public interface OnTabItemListener {
    void onTabItemChange(View child, int position, View parent);
}
