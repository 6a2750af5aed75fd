// Stand-in for Baidu Map SDK's BitmapDescriptor: wraps a drawable id or a view, made into a view when shown.
package com.baidu.mapapi.map;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

public class BitmapDescriptor {

    private final int resourceId;
    private final View view;

    BitmapDescriptor(int resourceId, View view) {
        this.resourceId = resourceId;
        this.view = view;
    }

    View makeView(Context context) {
        if (view != null) {
            return view;
        }
        ImageView image = new ImageView(context);
        image.setImageResource(resourceId);
        return image;
    }

    public void recycle() {
    }
}
