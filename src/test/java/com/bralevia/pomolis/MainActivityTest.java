package com.bralevia.pomolis;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.text.Spanned;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest
{
    static final String[] TITLES = {"Молитва Господня", "Песнь Пресвятой Богородице", "Молитва Святому Духу", "Молитва Ангелу Хранителю"};

    /** Glide outlives a test: start it anew, decoding on the calling thread. */
    @Before
    public void resetGlide() throws Exception
    {
        Method tearDown = Glide.class.getDeclaredMethod("tearDown");
        tearDown.setAccessible(true);
        tearDown.invoke(null);
        Glide.setup(new GlideBuilder(RuntimeEnvironment.getApplication())
                .setDiskCacheService(new InlineExecutorService())
                .setResizeService(new InlineExecutorService()));
    }

    @Test
    public void startListsPrayersThenAdditions()
    {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView listView = activity.findViewById(R.id.listView);
        assertEquals(TITLES.length + 1, listView.getChildCount());
        for (int i = 0; i < TITLES.length; i++)
        {
            assertEquals(TITLES[i], label(listView, i));
            assertEquals(colour(R.drawable.prayericons), iconColour(listView, i));
        }
        assertEquals("Дополнения", label(listView, TITLES.length));
        assertEquals(colour(R.drawable.allprog), iconColour(listView, TITLES.length));
        int hidden = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        assertEquals(hidden, activity.getWindow().getDecorView().getSystemUiVisibility() & hidden);
    }

    static String label(ListView listView, int row)
    {
        return ((TextView) listView.getChildAt(row).findViewById(R.id.label)).getText().toString();
    }

    static int iconColour(ListView listView, int row)
    {
        return centre((ImageView) listView.getChildAt(row).findViewById(R.id.icon));
    }

    static int centre(ImageView imageView)
    {
        android.graphics.Bitmap bitmap = ((GlideBitmapDrawable) imageView.getDrawable().getCurrent()).getBitmap();
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    static int colour(int drawable)
    {
        return BitmapFactory.decodeResource(RuntimeEnvironment.getApplication().getResources(), drawable).getPixel(24, 24);
    }
}
