/*
 * Builds each row of the program list from rowlayout2, setting the label and choosing an icon by
 * comparing that label with the names in myProg. The drawable name at the same index in
 * myProgImage is resolved to a resource id and loaded with Glide.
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

public class AllProgramArrayAdapter extends ArrayAdapter<String>
{
    /**
     * Parallel to myProgImage, where entry i of each array belongs to the same program, so both
     * need the same length and order.
     */
    String[] myProg = {"Заговоры", "Котизмики", "Антистресс", "Пенсионка", "Фуд-Тест", "Кнопкодав"};
    String[] myProgImage = {"zagovorinadengi", "kotizmiki", "kach", "pensionka", "foodtest", "knopkodav"};
    private final Context context;
    private final String[] values;

    public AllProgramArrayAdapter(Context context, String[] values)
    {
        super(context, R.layout.rowlayout2, values);
        this.context = context;
        this.values = values;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rowView = inflater.inflate(R.layout.rowlayout2, parent, false);
        TextView textView = rowView.findViewById(R.id.label);
        ImageView imageView = rowView.findViewById(R.id.icon);
        textView.setText(values[position]);
        // pick the icon whose program name matches the row label
        String s = values[position];
        int myImageLink;
        for(int i=0; i<myProgImage.length; i++)
        {
            // getIdentifier returns 0 when no drawable has that name.
            myImageLink = context.getResources().getIdentifier(myProgImage[i], "drawable", context.getPackageName());
            // This is a prefix match, so a label equal to myProg[3] loads myProgImage[3]. A label
            // that matches no entry leaves the icon empty, and if several entries match, each one
            // starts a load into the same view.
            if(s.startsWith(myProg[i]))
            {
                Glide.with(context)
                        .load(myImageLink)
                        .into(imageView);
            }
        }


        return rowView;
    }
}
