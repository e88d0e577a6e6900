/*
 * Draws each row of the main list from rowlayout, with the item text and an icon loaded by Glide.
 * The last row is treated as the link to the other programs and gets its own label and icon, while
 * every other row shares one prayer icon.
 */
package com.bralevia.pomolis;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class MySimpleArrayAdapter extends ArrayAdapter<String>
{
    /**
     * Only a scratch value: each getView call overwrites it before loading.
     */
    int imageLink;
    private final Context context;
    private final ArrayList<String> values;

    public MySimpleArrayAdapter(Context context, ArrayList<String> values)
    {
        super(context, R.layout.rowlayout, values);
        this.context = context;
        this.values = values;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rowView = inflater.inflate(R.layout.rowlayout, parent, false);
        TextView textView = rowView.findViewById(R.id.label);
        ImageView imageView = rowView.findViewById(R.id.icon);
        textView.setText(values.get(position));
        // the last row links to the other programs
        if(position == values.size()-1)
        {
            // The empty string that MainActivity appends is replaced here by this label, so the
            // last row never shows its own text.
            imageLink = context.getResources().getIdentifier("allprog", "drawable", context.getPackageName());
            textView.setText("Дополнения");
        }
        else
        {
            imageLink = context.getResources().getIdentifier("prayericons", "drawable", context.getPackageName());
        }
        Glide.with(context)
                .load(imageLink)
                .into(imageView);
        return rowView;
    }
}
