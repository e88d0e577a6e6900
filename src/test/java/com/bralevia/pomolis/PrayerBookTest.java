/*
 * Drives the app's screens under Robolectric and checks what a user sees: the launcher list, the
 * reading screen and its share chooser, the other-apps list with store links, the menu dialogs and
 * the exit prompt. Tests build fresh activities and move between them through the static helpers,
 * which click rows, menu items and the Up arrow, and read row labels and icons. A row click starts
 * its screen only once the main looper is idled.
 */
package com.bralevia.pomolis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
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
import com.bumptech.glide.load.DecodeFormat;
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
public class PrayerBookTest
{
    /**
     * Launcher rows in order: row i shows TITLES[i], and the additions row comes right after them,
     * at TITLES.length, which is 4.
     */
    static final String[] TITLES = {"Молитва Господня", "Песнь Пресвятой Богородице", "Молитва Святому Духу", "Молитва Ангелу Хранителю"};

    /** Glide outlives a test: start it anew, decoding on the calling thread. */
    @Before
    public void resetGlide() throws Exception
    {
        // Glide keeps a static instance across tests. tearDown is not public, so it is reached by
        // reflection and invoked with a null target, as it is static.
        Method tearDown = Glide.class.getDeclaredMethod("tearDown");
        tearDown.setAccessible(true);
        tearDown.invoke(null);
        // Inline executors run cache and decode work on the calling thread, so a row's icon is set
        // before the test reads it; ARGB_8888 keeps each channel at 8 bits for assertIcon's
        // comparison.
        Glide.setup(new GlideBuilder(RuntimeEnvironment.getApplication())
                .setDiskCacheService(new InlineExecutorService())
                .setResizeService(new InlineExecutorService())
                .setDecodeFormat(DecodeFormat.PREFER_ARGB_8888));
    }

    @Test
    public void startListsPrayersThenAdditions()
    {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView listView = activity.findViewById(R.id.listView);
        // A ListView has children only for rows it has laid out, so all five rows must fit on the
        // Robolectric screen.
        assertEquals(TITLES.length + 1, listView.getChildCount());
        for (int i = 0; i < TITLES.length; i++)
        {
            assertEquals(TITLES[i], label(listView, i));
            assertIcon(R.drawable.prayericons, listView, i);
        }
        assertEquals("Дополнения", label(listView, TITLES.length));
        assertIcon(R.drawable.allprog, listView, TITLES.length);
        int hidden = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        assertEquals(hidden, activity.getWindow().getDecorView().getSystemUiVisibility() & hidden);
    }

    @Test
    public void prayerRowOpensReadingScreen()
    {
        MolitvyScrollingActivity reading = openPrayer(2);
        // INDEX is one-based: row 2 sends INDEX 3, yet the screen must show TITLES[2].
        assertEquals(3, reading.getIntent().getIntExtra("INDEX", 0));
        assertEquals(TITLES[2], ((Toolbar) reading.findViewById(R.id.toolbar)).getTitle());
        assertTrue(((TextView) reading.findViewById(R.id.textViewZagovor)).getText().toString().startsWith("Царю Небесный"));
        assertNotNull(((ImageView) reading.findViewById(R.id.imageView)).getDrawable());
    }

    @Test
    public void readingScreenWithoutIndexShowsFirstPrayer()
    {
        // Built without an intent from the test, so there is no INDEX extra and the screen must
        // fall back to the first prayer by itself.
        MolitvyScrollingActivity reading = Robolectric.buildActivity(MolitvyScrollingActivity.class).setup().get();
        assertEquals(TITLES[0], ((Toolbar) reading.findViewById(R.id.toolbar)).getTitle());
    }

    @Test
    public void shareButtonSendsPrayer()
    {
        MolitvyScrollingActivity reading = openPrayer(1);
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText matches text that contains the string, ignoring case; get(0) throws
        // and fails the test if no view carries it.
        reading.getWindow().getDecorView().findViewsWithText(found, "Поделиться", View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        Intent chooser = shadowOf(reading).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Поделиться молитвой", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals(TITLES[1], send.getStringExtra(Intent.EXTRA_SUBJECT));
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        // Only the two ends of the shared text are fixed, so the prayer body between them can
        // change.
        assertTrue(text.startsWith("\n" + TITLES[1] + "\n\nБогородице Дево"));
        assertTrue(text.endsWith("\n\nЗаговоры: https://play.google.com/store/apps/details?id=com.example.zagovorinadengi"));
    }

    @Test
    public void upClosesReadingScreen()
    {
        MolitvyScrollingActivity reading = openPrayer(1);
        pressUp(reading, R.id.toolbar);
        assertTrue(reading.isFinishing());
    }

    @Test
    public void additionsRowOpensOtherApps()
    {
        AllProgram allProgram = openAllProgram();
        ListView listView2 = allProgram.findViewById(R.id.listView2);
        int[] icons = {R.drawable.zagovorinadengi, R.drawable.kotizmiki, R.drawable.kach, R.drawable.pensionka, R.drawable.foodtest, R.drawable.knopkodav};
        assertEquals(icons.length, listView2.getChildCount());
        for (int i = 0; i < icons.length; i++)
        {
            assertEquals(allProgram.myProgram[i], label(listView2, i));
            assertIcon(icons[i], listView2, i);
        }
    }

    @Test
    public void otherAppRowOpensStorePageAndUpCloses()
    {
        AllProgram allProgram = openAllProgram();
        ListView listView2 = allProgram.findViewById(R.id.listView2);
        // Row 3 is the app whose icon is icons[3]; the third argument is the row id, which the
        // test sets equal to the position.
        listView2.performItemClick(listView2.getChildAt(3), 3, 3);
        Intent view = shadowOf(allProgram).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.example.pensionka", view.getDataString());
        pressUp(allProgram, R.id.action_bar);
        assertTrue(allProgram.isFinishing());
    }

    @Test
    public void privacyPolicyDialogHasClickableLink()
    {
        for (Activity activity : new Activity[] {Robolectric.buildActivity(MainActivity.class).setup().get(), openAllProgram()})
        {
            AlertDialog dialog = chooseMenu(activity, R.id.action_privacypolicy);
            assertEquals(activity.getString(R.string.action_privacy_policy), ((TextView) dialog.findViewById(R.id.alertTitle)).getText().toString());
            TextView message = dialog.findViewById(android.R.id.message);
            // Exactly one URLSpan must be present, and LinkMovementMethod is what makes such a
            // span respond to taps.
            assertEquals(1, ((Spanned) message.getText()).getSpans(0, message.length(), URLSpan.class).length);
            assertTrue(message.getMovementMethod() instanceof LinkMovementMethod);
            assertEquals("OK", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        }
    }

    @Test
    public void aboutDialogShowsProgramInfo()
    {
        for (Activity activity : new Activity[] {Robolectric.buildActivity(MainActivity.class).setup().get(), openAllProgram()})
        {
            AlertDialog dialog = chooseMenu(activity, R.id.action_info);
            assertEquals(activity.getString(R.string.action_program_info), ((TextView) dialog.findViewById(R.id.alertTitle)).getText().toString());
            assertEquals(activity.getString(R.string.program_info), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
            // Robolectric's drawable shadow records the resource the drawable was loaded from, so
            // the icon is matched by id, not by pixels.
            assertEquals(R.drawable.ic_launcher, shadowOf(((ImageView) dialog.findViewById(android.R.id.icon)).getDrawable()).getCreatedFromResId());
            assertEquals("OK", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        }
    }

    @Test
    public void backAndUpAskBeforeLeaving()
    {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Activity tracks Back on key-down and calls onBackPressed only on the matching key-up, so
        // both events are needed to bring up the dialog.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Выйти из программы?", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertEquals("Да", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // The dialog's buttons dismiss it through a posted message, so the looper must run before
        // isShowing turns false.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
        pressUp(activity, R.id.action_bar);
        assertNotSame(dialog, ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /** Clicks list row {@code position} of the launcher and returns the intent that the ad's failure starts. */
    static Intent clickRow(int position)
    {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView listView = activity.findViewById(R.id.listView);
        listView.performItemClick(listView.getChildAt(position), position, position);
        // The click alone must start no activity. The app waits for the ad, whose failure callback
        // is posted to the main looper; idling the looper runs it and lets the next screen start.
        assertNull(shadowOf(activity).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    static MolitvyScrollingActivity openPrayer(int position)
    {
        Intent intent = clickRow(position);
        assertEquals(MolitvyScrollingActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(MolitvyScrollingActivity.class, intent).setup().get();
    }

    static AllProgram openAllProgram()
    {
        Intent intent = clickRow(TITLES.length);
        assertEquals(AllProgram.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(AllProgram.class, intent).setup().get();
    }

    /** Picks a menu item from the action bar's menu, as a user does, and returns the dialog it shows. */
    static AlertDialog chooseMenu(Activity activity, int item)
    {
        // AppCompat's action bar is a Toolbar, so its menu can be driven directly;
        // performIdentifierAction returns false when no item has that id, which fails the assert.
        assertTrue(((Toolbar) activity.findViewById(R.id.action_bar)).getMenu().performIdentifierAction(item, 0));
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Clicks the Up arrow of the given toolbar. */
    static void pressUp(Activity activity, int toolbar)
    {
        Toolbar bar = activity.findViewById(toolbar);
        // The Up arrow is the Toolbar's navigation ImageButton. Every ImageButton child is
        // clicked, so if there is none, nothing happens and the caller's later check fails.
        for (int i = 0; i < bar.getChildCount(); i++)
        {
            if (bar.getChildAt(i) instanceof ImageButton)
            {
                bar.getChildAt(i).performClick();
            }
        }
    }

    static String label(ListView listView, int row)
    {
        return ((TextView) listView.getChildAt(row).findViewById(R.id.label)).getText().toString();
    }

    /** The icon of a row shows the given drawable's colour; Glide's cache stores it as JPEG, so a channel may be off by a few. */
    static void assertIcon(int drawable, ListView listView, int row)
    {
        ImageView imageView = listView.getChildAt(row).findViewById(R.id.icon);
        // getCurrent gives the drawable in use when the ImageView holds a wrapper, and the
        // drawable itself otherwise; the cast fails unless Glide set the image.
        Bitmap bitmap = ((GlideBitmapDrawable) imageView.getDrawable().getCurrent()).getBitmap();
        int shown = bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
        // The scaled icon is sampled at its centre and the resource at pixel (24, 24), so both
        // points must fall in the same area of colour.
        int expected = BitmapFactory.decodeResource(imageView.getResources(), drawable).getPixel(24, 24);
        for (int shift = 0; shift < 32; shift += 8)
        {
            // Shifts 0, 8, 16 and 24 pick blue, green, red and alpha, as >> binds before &. For
            // example, expected 0xFF3366CC and shown 0xFF3569C9 differ by at most 3 per channel
            // and pass.
            assertEquals(expected >> shift & 0xff, shown >> shift & 0xff, 8);
        }
    }
}
