/*
 * Shows the prayer titles read from the Prayer table, plus one extra last row that leads to the
 * list of other programs. A tap picks the target screen and then requests an interstitial ad, and
 * the screen opens only from the ad callbacks: when the ad fails to load or after it is closed.
 * The title list is read both by the click handler, which finds the extra row by its index, and by
 * the adapter, which relabels that row. The back key, and the up arrow that calls it, asks before
 * closing the app.
 */
package com.bralevia.pomolis;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;

public class MainActivity extends AppCompatActivity
{
    /**
     * Filled once in onCreate, and its last element is always the empty placeholder for the extra
     * row.
     */
    ArrayList<String> prayerTitle;
    /**
     * Set by each click. The ad callbacks, which fire later, start the copy that their click
     * made.
     */
    Intent intent;
    /**
     * Replaced on every click, so it refers to the ad of the latest click.
     */
    private InterstitialAd mInterstitial;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        FullscreenMode.toggleFullscreen(this, true);
        setContentView(R.layout.activity_main);

        //интерфейс
        final ActionBar actionBar = getSupportActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);

        DatabaseHelper myDbHelper= new DatabaseHelper(this);
        myDbHelper.openDataBase();
        // All rows are copied into prayerTitle before the database is closed below, so the list
        // does not depend on the cursor staying open.
        SQLiteDatabase db = myDbHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM Prayer", null);
        cursor.moveToFirst();
        prayerTitle = new ArrayList<>();
        // On an empty table moveToFirst is false and a log line is written. The list then
        // holds just the extra row.
        if (cursor.moveToFirst())
        {
            int titleColIndex = cursor.getColumnIndex("titleprayer");
            do
            {
                prayerTitle.add(cursor.getString(titleColIndex));
            }
            while (cursor.moveToNext());
        }
        else
        {
            Log.d("mLog", "База данных не найдена");
        }
        cursor.close();
        // Added after all database rows so it is last. The click handler and MySimpleArrayAdapter
        // both find the extra row at index size() - 1, and the adapter replaces this empty text
        // with its own label.
        prayerTitle.add("");
        db.close();
        myDbHelper.close();
        ListView listView = findViewById(R.id.listView);
        // Create an ArrayAdapter, that will actually make the Strings above appear in the ListView
        MySimpleArrayAdapter mySimpleArrayAdapter = new MySimpleArrayAdapter(this, prayerTitle);
        listView.setAdapter(mySimpleArrayAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id)
            {
                // With three prayers the list has four rows, so position 3 opens AllProgram and
                // positions 0 to 2 open a prayer.
                if(position == prayerTitle.size() - 1)
                {
                    intent = new Intent(MainActivity.this, AllProgram.class);
                }
                else
                {
                    intent = new Intent(MainActivity.this, MolitvyScrollingActivity.class);
                    // The prayer screen loads the row whose _ID equals this value, so position 0
                    // maps to _ID 1. This relies on ids starting at 1 and following the order of
                    // the list.
                    intent.putExtra("INDEX", position + 1);
                }
                //вставка рекламы
                mInterstitial = new InterstitialAd(MainActivity.this);
                // The callbacks use this local copy, so a later click that replaces mInterstitial
                // does not change which ad this listener shows.
                final InterstitialAd interstitial = mInterstitial;
                final Intent chosenIntent = intent;
                mInterstitial.setAdUnitId(getString(R.string.BLOCK_ID));
                AdRequest adRequest = new AdRequest.Builder().build();
                mInterstitial.loadAd(adRequest);
                mInterstitial.setAdListener(new AdListener()
                {
                    public void onAdLoaded()
                    {
                        if (interstitial.isLoaded())
                        {
                            // Navigation then waits for onAdClosed.
                            interstitial.show();
                        }
                    }
                    @Override
                    public void onAdFailedToLoad(int errorCode)
                    {
                        // Without an ad, the chosen screen still opens.
                        startActivity(chosenIntent);
                    }
                    public void onAdClosed()
                    {
                        startActivity(chosenIntent);
                    }
                });
            }
        });
    }


    // Здесь менюшки и прочая лабуда.
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();

        switch (id)
        {
            case android.R.id.home:
                // Goes through the overridden onBackPressed below, so the up arrow also shows the
                // exit prompt.
                onBackPressed();
                return true;
            case R.id.action_info:
                onRightMenuPressedProgramInfo();
                return true;
            case R.id.action_privacypolicy:
                onRightMenuPressedPrivacyPolicy();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    public void onRightMenuPressedPrivacyPolicy()
    {
        AlertDialog alertDialog = new AlertDialog.Builder(this)
                .setTitle(getString(R.string.action_privacy_policy))
                .setMessage(R.string.action_privacy_policy_info)
                .setPositiveButton(R.string.program_button, null)
                .create();
        alertDialog.show();
        TextView messageTextView = alertDialog.findViewById(android.R.id.message);
        // Works only after the show() call above, because the dialog's message view is created
        // then. It makes links in the policy text clickable.
        messageTextView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public void onRightMenuPressedProgramInfo()
    {
        AlertDialog.Builder adb=new AlertDialog.Builder(this);
        adb.setIcon(R.drawable.ic_launcher);
        adb.setTitle(getString(R.string.action_program_info));
        adb.setMessage(getString(R.string.program_info));
        adb.setPositiveButton(getString(R.string.program_button), null);
        adb.show();
    }

    /**
     * Replaces the default back action with a confirmation dialog. "No" has no listener, so it
     * only closes the dialog and the screen stays.
     */
    @Override
    public void onBackPressed()
    {
        AlertDialog.Builder adb=new AlertDialog.Builder(this);
        adb.setIcon(R.drawable.ic_launcher);
        adb.setTitle(getString(R.string.app_name));
        adb.setMessage("Выйти из программы?");
        adb.setPositiveButton(getString(R.string.buttonTextYes), new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int id)
            {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                {
                    // Also removes the task from the recent-apps list, while older versions only
                    // have finish.
                    MainActivity.this.finishAndRemoveTask();
                }
                else
                {
                    MainActivity.this.finish();
                }

                // After finishing, the whole process is ended as well.
                System.exit(0);
            }
        });
        adb.setNegativeButton(getString(R.string.buttonTextNo), null);
        adb.show();
    }

}
