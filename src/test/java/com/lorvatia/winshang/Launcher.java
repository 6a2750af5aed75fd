package com.lorvatia.winshang;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorvatia.winshang.ui.activity.Guide_Activity;
import com.lorvatia.winshang.ui.activity.MainActivity;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command (README): the app launched as a user opens it, on the stand-in server. It leaves the guide with a
 * left fling on its last page, waits for the news tab, prints the texts on the screen and saves target/screen.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher extends AppTestBase {

    @Test
    public void start() throws Exception {
        Guide_Activity guide = launch(Guide_Activity.class);
        ViewPager pages = (ViewPager) guide.findViewById(R.id.fragmentviewPage);
        while (pages.getCurrentItem() < pages.getAdapter().getCount() - 1) {
            flingLeft(pages);
        }
        flingLeft(pages);
        final MainActivity main = next(guide, MainActivity.class);
        waitFor("the news tab", () -> rows(((PullToRefreshListView) main.findViewById(R.id.ptr_news))
                .getRefreshableView()) > 3);
        View root = root(main);
        for (String text : texts(root)) {
            System.out.println(text);
        }
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/screen.png");
        FileOutputStream out = new FileOutputStream(png);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("screen saved to " + png.getAbsolutePath());
    }
}
