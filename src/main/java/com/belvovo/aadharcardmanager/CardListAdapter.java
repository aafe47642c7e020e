/*
 * Supplies a list of CardRecord objects to an AdapterView, one row per card. getCount reports the
 * list size, and getView builds the row for a position from the list_view layout: the UID spaced
 * by AadharFormatter, the name, and a male or female picture. The list passed in is kept as given,
 * not copied.
 */
package com.belvovo.aadharcardmanager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public class CardListAdapter extends BaseAdapter {
    private List<CardRecord> cards;
    private LayoutInflater inflater = null;

    CardListAdapter(Context context, List<CardRecord> cards) {
        this.cards = cards;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return cards.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position itself rather than the CardRecord at that position, as getItemId
        // does.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @SuppressLint({"ViewHolder", "InflateParams", "SetTextI18n"})
    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        // Each call inflates a new row and does not reuse convertView. Inflating with a null
        // parent means the root's layout parameters from the XML are not applied.
        View view = inflater.inflate(R.layout.list_view, null);
        TextView uid = (TextView) view.findViewById(R.id.textViewUid);
        TextView name = (TextView) view.findViewById(R.id.textViewName);
        ImageView imgView = (ImageView) view.findViewById(R.id.imageView);
        AadharFormatter formatter = new AadharFormatter();
        String aadharNumber = formatter.formatAadhar(cards.get(i).getUid());
        uid.setText(aadharNumber);
        name.setText(cards.get(i).getName());
        // A gender other than "Male" or "Female", or none, leaves the layout's default image.
        if ("Male".equals(cards.get(i).getGender())) {
            imgView.setImageResource(R.drawable.male);
        } else if ("Female".equals(cards.get(i).getGender())) {
            imgView.setImageResource(R.drawable.female);
        }
        return view;
    }
}
