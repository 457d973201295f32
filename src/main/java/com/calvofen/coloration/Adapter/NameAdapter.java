package com.calvofen.coloration.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.calvofen.coloration.R;

import java.util.List;

/**
 * Binds each Person in the list to one row of the layout given as textViewResourceId, filling
 * tvSample, tvL, tvCor, tvCroma and tvHue.
 */
public class NameAdapter extends ArrayAdapter {

    DatabaseHelper helper;
    private int row;
    private List list;
    private Context mContext;

    public NameAdapter(Context context, int textViewResourceId,List objects) {
        super(context, textViewResourceId, objects);
        mContext = context;
        // Holds the layout resource to inflate for new rows; getView has a local view with the
        // same name, so this is read as this.row.
        row = textViewResourceId;
        list = objects;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        View row = convertView;
        ViewHolder holder = null;

        if(row == null)
        {
            LayoutInflater inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // With a null parent, the root layout params of the row resource are not applied.
            row = inflater.inflate(this.row, null);

            holder = new ViewHolder();
            // The holder is kept in the view tag so that recycled rows pick it up in the else
            // branch.
            row.setTag(holder);
        }
        else
        {
            holder = (ViewHolder)row.getTag();
        }


        //Get the data to bind to Textview
        if(this.list == null || (position + 1) > list.size())
            return row;

         // Reached only when position is inside the list; otherwise the row is returned without
         // binding.
         Person subject = (Person)list.get(position);

        //TextView object to find the TextView
        holder.name = (TextView)row.findViewById(R.id.tvSample);

        // Every value is set, even an empty one, so a recycled row shows nothing of its last person.
        if(holder.name != null && subject != null)
            holder.name.setText(subject.getSample());

        //TextView object to find the TextView
        holder.name = (TextView)row.findViewById(R.id.tvSample);

        if(holder.name != null && subject != null)
            holder.name.setText(subject.getSample());
        //Get the data to bind to Textview
        if(this.list == null || (position + 1) > list.size())
            return row;

        //TextView object to find the TextView
        holder.eli = (TextView)row.findViewById(R.id.tvL);

        if(holder.eli != null && subject != null)
            holder.eli.setText(subject.getCieL());

        //TextView object to find the TextView
        holder.eli = (TextView)row.findViewById(R.id.tvL);

        if(holder.eli != null && subject != null)
            holder.eli.setText(subject.getCieL());

        //Get the data to bind to Textview
        if(this.list == null || (position + 1) > list.size())
            return row;

        Person Cor = (Person)list.get(position);

        // Each component must be a decimal integer string; an empty or null one throws
        // NumberFormatException here, before the length check on Ri2 below is reached.
        int Red=Integer.parseInt(subject.getRi2());
        int Green=Integer.parseInt(subject.getGi2());
        int Blue=Integer.parseInt(subject.getBi2());
        // Color.rgb packs an opaque ARGB value, for example 255, 128, 0 gives 0xFFFF8000;
        // components are expected in 0..255.
        int rgb = Color.rgb(Red, Green, Blue);

        //TextView object to find the TextView
        holder.Colori = (TextView)row.findViewById(R.id.tvCor);
        // This call has no null check, so the row layout must contain tvCor.
        holder.Colori.setBackgroundColor(rgb);

        //TextView object to find the TextView
        holder.Colori = (TextView)row.findViewById(R.id.tvCor);


        if(holder.Colori != null && Cor != null && Cor.getRi2().length()!=0)
            holder.Colori.setBackgroundColor(rgb);


        //TextView object to find the TextView
        holder.Colori = (TextView)row.findViewById(R.id.tvCor);

        if(holder.Colori != null && Cor != null && Cor.getRi2().length()!=0)
            holder.Colori.setBackgroundColor(rgb);


        //Get the data to bind to Textview
        if(this.list == null || (position + 1) > list.size())
            return row;

        Person Cro = (Person)list.get(position);

        //TextView object to find the TextView
        holder.Croma = (TextView)row.findViewById(R.id.tvCroma);

        // Cro and subject are read from the same position, so the test and the text refer to the
        // same Person.
        if(holder.Croma != null && Cro != null)
            holder.Croma.setText(subject.getCroma());

        //TextView object to find the TextView
        holder.Croma = (TextView)row.findViewById(R.id.tvCroma);

        if(holder.Croma != null && Cro != null)
            holder.Croma.setText(subject.getCroma());


        //Get the data to bind to Textview
        if(this.list == null || (position + 1) > list.size())
            return row;

        Person Hu = (Person)list.get(position);

        //TextView object to find the TextView
        holder.Hue = (TextView)row.findViewById(R.id.tvHue);

        if(holder.Hue != null && Hu != null)
            holder.Hue.setText(subject.getHue());

        //TextView object to find the TextView
        holder.Hue = (TextView)row.findViewById(R.id.tvHue);

        if(holder.Hue != null && Hu != null)
            holder.Hue.setText(subject.getHue());

        return row;

    }

    public static class ViewHolder {
        public TextView name;
        public TextView eli;
        public TextView Colori;
        public TextView Croma;
        public TextView Hue;


    }
}
