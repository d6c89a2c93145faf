/*
 * Shows SongDetail items by song name and reports each item's _id as a stable id, which lets the
 * list follow a row while it is being reordered.
 */
package soltatra.droid.ddd.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nhaarman.listviewanimations.ArrayAdapter;

import java.util.ArrayList;

import soltatra.droid.ddd.R;
import soltatra.droid.ddd.model.SongDetail;

/**
 * The songs of one player list: name, drag handle (R.id.image) and a ripple (R.id.more). Ids are
 * the songlist rows' _id, stable as DynamicListView's drag and drop needs.
 */
public class SongCustomAdapter extends ArrayAdapter<SongDetail> {

    private Context mContext;

    public SongCustomAdapter(Context context, int resource, ArrayList<SongDetail> songdetails) {
        super(songdetails);
        mContext = context;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public long getItemId(int position) {
        // The row's _id rather than its position: after the row at position 0 moves to position 3,
        // its id is unchanged.
        return getItem(position).get_id();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated only when no view is recycled; the name is set on every call.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_song, parent, false);
        }
        TextView textView = (TextView) convertView.findViewById(R.id.text);
        textView.setText(getItem(position).getSongname());
        return convertView;
    }
}
