package com.bralevia.pomolis;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;

    /**
     * Shared helper called by every activity in onCreate to hide system bars.
     */
    public class FullscreenMode
    {
    /**
     * Если версия Android равна или превышает Honeycomb — переключаем флаги скрытия Navigation Bar, статус бара и immersive sticky (fullscreen не учитывается)
     * Иначе, если fullscreen равен true — скрываем статус бар, а если false — отображаем его
     */
    public static void toggleFullscreen(Activity activity, boolean fullscreen)
    {
        // getSystemUiVisibility and setSystemUiVisibility exist from API 11. Older devices only
        // get the window FLAG_FULLSCREEN switch below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
        {
            int flags = activity.getWindow().getDecorView().getSystemUiVisibility(); // получаем флаги от activity

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) // скрываем кнопки, если версия Android 4.0 или выше
            {
                // XOR flips each bit instead of setting it, so applying it to already hidden bars
                // shows them again. The fullscreen argument is not read in this branch.
                flags = flags ^ View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) // скрываем статус бар, если версия Android 4.1 или выше
            {
                flags = flags ^ View.SYSTEM_UI_FLAG_FULLSCREEN;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) // Если версия Android 4.3 или выше — переключаем режим immersive sticky
            {
                flags = flags ^ View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            }

            activity.getWindow().getDecorView().setSystemUiVisibility(flags); // выставляем итоговые флаги в activity
        }
        else
        {
            WindowManager.LayoutParams attrs = activity.getWindow().getAttributes();
            if (fullscreen)
            {
                // Hides the status bar.
                attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            }
            else
            {
                // Clears only this flag and leaves the other window flags as they are.
                attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
            }
            activity.getWindow().setAttributes(attrs);
        }
    }
}
