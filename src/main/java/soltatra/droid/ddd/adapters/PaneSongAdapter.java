/*
 * Adapts a list of song indexes into rows showing each song's name, keeping the row's TextView in
 * a ViewHolder stored as the view's tag. Both listeners are set again on every bind, because a
 * recycled row must capture its new song and position rather than the ones it was first built for.
 */
package soltatra.droid.ddd.adapters;

import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import soltatra.droid.ddd.PlayerActivity;
import soltatra.droid.ddd.R;
import soltatra.droid.ddd.doc.CGlobals;

/**
 * Lists songs by their index into CGlobals.songs_all. A tap plays the song; a long-press drags it
 * with the clip text "songindex;rowposition".
 */
public class PaneSongAdapter extends ArrayAdapter<Integer> {

    private Context mContext;

    public PaneSongAdapter(Context context, int resource, ArrayList<Integer> songs) {
        super(context, resource, songs);
        mContext = context;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Only a freshly inflated row gets a new holder; a recycled row brings its holder in the
        // tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_pane, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.textView = (TextView) convertView.findViewById(R.id.textView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final Integer song = getItem(position);
        // The item is an index into CGlobals.songs_all, so it must be below that array's length or
        // this line throws.
        viewHolder.textView.setText(CGlobals.songs_all[song]);

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, PlayerActivity.class);
                intent.putExtra("index", song);
                mContext.startActivity(intent);
            }
        });
        convertView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // position is the adapter position, not the visible child: long-pressing song 2 at
                // position 2 in a scrolled list still gives "2;2".
                ClipData data = ClipData.newPlainText("song", song + ";" + position);
                v.startDrag(data, new View.DragShadowBuilder(v), null, 0);
                return true;
            }
        });
        return convertView;
    }

    public static class ViewHolder {
        public TextView textView;
    }
}
