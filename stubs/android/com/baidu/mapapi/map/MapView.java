// Stand-in for Baidu Map SDK's MapView: a plain FrameLayout that draws no tiles; its BaiduMap adds marker views to it.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {

    private final BaiduMap map;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        map = new BaiduMap(this);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                map.mapClicked();
            }
        });
    }

    public BaiduMap getMap() {
        return map;
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void onDestroy() {
    }
}
