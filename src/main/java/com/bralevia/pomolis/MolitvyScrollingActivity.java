/*
 * Shows one prayer chosen by the INDEX extra. The row with that _ID is read from the Prayer table
 * into prayerTitle and prayerText, which fill the screen title and the text view. onClick reuses
 * the same two fields to build a share message, and the up arrow finishes the screen.
 */
package com.bralevia.pomolis;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

public class MolitvyScrollingActivity extends AppCompatActivity
{

    String prayerTitle, prayerText;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        FullscreenMode.toggleFullscreen(this, true);

        // Falls back to 1 when the extra is absent, so the prayer with _ID 1 is shown.
        int position = getIntent().getIntExtra("INDEX", 1);

        DatabaseHelper myDbHelper= new DatabaseHelper(this);
        myDbHelper.openDataBase();
        SQLiteDatabase db = myDbHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM Prayer WHERE _ID=" + position, null);
        cursor.moveToFirst();
        // If more than one row matches, the loop keeps the values of the last one. If none
        // matches, both fields stay null.
        if (cursor.moveToFirst())
        {
            int titleColIndex = cursor.getColumnIndex("titleprayer");
            int textColIndex = cursor.getColumnIndex("textprayer");
            do
            {
                prayerTitle = cursor.getString(titleColIndex);
                prayerText = cursor.getString(textColIndex);
            }
            while (cursor.moveToNext());
        }
        else
        {
            Log.d("mLog", "База данных не найдена");
        }
        cursor.close();
        db.close();
        myDbHelper.close();

        setTitle(prayerTitle);
        setContentView(R.layout.activity_zagovori_scrolling);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        ImageView imageView = findViewById(R.id.imageView);
        // Every prayer shows the same drawable, looked up by name, and getIdentifier gives 0 if no
        // drawable has that name.
        int myImageLink = getResources().getIdentifier("prayerimage", "drawable", getPackageName());
        Glide.with(this)
                .load(myImageLink)
                .into(imageView);

        TextView textViewZagovor = findViewById(R.id.textViewZagovor);
        textViewZagovor.setText(prayerText);
    }

    /**
     * Shares the prayer as plain text through a chooser, with the title also sent as the subject.
     * The body is a newline, the title, a blank line, the text, a blank line and a link line.
     */
    public void onClick(View v)
    {
        //Share
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        String shareBody = "\n" + prayerTitle +"\n\n" + prayerText +"\n\n" + "Заговоры: https://play.google.com/store/apps/details?id=com.example.zagovorinadengi";
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, prayerTitle);
        sendIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
        startActivity(Intent.createChooser(sendIntent, "Поделиться молитвой"));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();
        switch (id)
        {
            case android.R.id.home:
                // Finishes this screen and returns to the previous one.
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
