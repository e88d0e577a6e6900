/*
 * Lists the other programs and opens the store page of the tapped one. A tap at list position n
 * views the URI in myProgUrl[n], so myProgUrl and the myProgram labels given to
 * AllProgramArrayAdapter are parallel arrays read by the same index. The options menu matches
 * MainActivity's: the home arrow goes back, and two items open a privacy-policy dialog and a
 * program-info dialog.
 */
package com.bralevia.pomolis;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.method.LinkMovementMethod;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

public class AllProgram extends AppCompatActivity
{

    /**
     * Must have at least as many entries as myProgram, in the same order, because the click
     * handler indexes it by list position.
     */
    String[] myProgUrl = {"https://play.google.com/store/apps/details?id=com.example.zagovorinadengi",
                         "https://play.google.com/store/apps/details?id=com.example.kotizmiki",
                         "https://play.google.com/store/apps/details?id=com.example.kach",
                         "https://play.google.com/store/apps/details?id=com.example.pensionka",
                         "https://play.google.com/store/apps/details?id=com.example.foodtest",
                         "https://play.google.com/store/apps/details?id=com.example.knopkodav"};
    String[] myProgram = {"Заговоры", "Котизмики", "Антистресс", "Пенсионка", "Фуд-Тест", "Кнопкодав"};

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Runs before setContentView, so the window's system UI flags are set before the layout
        // appears.
        FullscreenMode.toggleFullscreen(this, true);
        setContentView(R.layout.activity_all_program);

        final ActionBar actionBar = getSupportActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);

        ListView listView2 = findViewById(R.id.listView2);
        // Create an ArrayAdapter, that will actually make the Strings above appear in the ListView
        AllProgramArrayAdapter allProgramArrayAdapter = new AllProgramArrayAdapter(this, myProgram);
        listView2.setAdapter(allProgramArrayAdapter);
        listView2.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // Position 0 is the first label in myProgram, so it opens myProgUrl[0]. A position
                // past the end of myProgUrl throws ArrayIndexOutOfBoundsException.
                Uri uri = Uri.parse(myProgUrl[position]);
                // ACTION_VIEW on an https URI lets the system pick an app that can show the page.
                // If no such app is installed, startActivity throws ActivityNotFoundException.
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });
    }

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
                // This activity does not override onBackPressed, so the up arrow finishes it and
                // returns to the screen that started it.
                onBackPressed();
                return true;
            case R.id.action_privacypolicy:
                onRightMenuPressedPrivacyPolicy();
                return true;
            case R.id.action_info:
                onRightMenuPressedProgramInfo();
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
        // The message view exists only after show(), so the lookup below must follow it. The
        // LinkMovementMethod set there makes links in the policy text clickable.
        alertDialog.show();
        TextView messageTextView = alertDialog.findViewById(android.R.id.message);
        messageTextView.setMovementMethod(LinkMovementMethod.getInstance());
    }
    public void onRightMenuPressedProgramInfo()
    {
        AlertDialog.Builder adb=new AlertDialog.Builder(this);
        adb.setIcon(R.drawable.ic_launcher);
        adb.setTitle(getString(R.string.action_program_info));
        adb.setMessage(getString(R.string.program_info));
        adb.setPositiveButton(getString(R.string.program_button), null);
        // show() builds and displays the dialog in one step, and the null listener means the
        // button only closes it.
        adb.show();
    }
}
