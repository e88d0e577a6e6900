/*
 * Makes the prayer database usable through SQLiteOpenHelper: openDataBase() copies the asset of
 * the same name, byte for byte, to the path the helper opens, and skips the copy whenever a file
 * is already there. It must therefore run before the first getReadableDatabase(). Opening first
 * would have the helper create an empty file at that path, which onCreate leaves without tables
 * and which then blocks the copy.
 */
package com.bralevia.pomolis;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Opens the prayer database bundled in assets. openDataBase() copies it into the app's
 * databases folder on first use, so that getReadableDatabase() reads the bundled tables.
 */
public class DatabaseHelper extends SQLiteOpenHelper
{
    private static final String DB_NAME = "prayer.db";
    private final Context context;

    public DatabaseHelper(Context context)
    {
        super(context, DB_NAME, null, 1);
        this.context = context;
    }

    public void openDataBase()
    {
        File dbFile = context.getDatabasePath(DB_NAME);
        // Once copied, the database stays as it is.
        if (dbFile.exists())
        {
            return;
        }
        // The databases folder may not exist yet on a fresh install, and FileOutputStream cannot
        // create it.
        dbFile.getParentFile().mkdirs();
        try (InputStream input = context.getAssets().open(DB_NAME);
             OutputStream output = new FileOutputStream(dbFile))
        {
            byte[] buffer = new byte[8192];
            int length;
            while ((length = input.read(buffer)) > 0)
            {
                output.write(buffer, 0, length);
            }
        }
        catch (IOException e)
        {
            throw new RuntimeException("Не удалось скопировать базу данных", e);
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db)
    {
        // The tables come from the bundled copy.
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
    }
}
