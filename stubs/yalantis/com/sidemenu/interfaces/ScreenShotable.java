// Stand-in for the side-menu library interface yalantis.com.sidemenu.interfaces.ScreenShotable: the two methods the fragments implement.
package yalantis.com.sidemenu.interfaces;

import android.graphics.Bitmap;

public interface ScreenShotable {
    void takeScreenShot();

    Bitmap getBitmap();
}
