/*
 * Binds each playerlist cursor row to a name and a check box. Check state lives in checkedList and
 * is keyed by the row's _id rather than by the view, so it survives scrolling and row reuse. The
 * owning screen reads that list when it acts on the ticked lists.
 */
package soltatra.droid.ddd.adapters;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import soltatra.droid.ddd.R;
import soltatra.droid.ddd.fragments.ActionPlayInterface;
import soltatra.droid.ddd.provider.MyDBTable;

/**
 * Rows of the playerlist cursor. Each row's tag is the list's _id. With an ActionPlayInterface
 * (the delete screen) every row gets a check box, and getCheckedList returns the ids ticked.
 */
public class PlayerListAdapter extends CursorAdapter {

    private ActionPlayInterface actionPlayInterface;
    /**
     * Ids of ticked rows; getCheckedList hands out this same object, so ticks made later still
     * show up in a reference taken earlier.
     */
    private List<Integer> checkedList = new ArrayList<Integer>();

    public PlayerListAdapter(Context context, Cursor c, ActionPlayInterface actionPlayInterface) {
        super(context, c, 0);
        this.actionPlayInterface = actionPlayInterface;
    }

    public List<Integer> getCheckedList() {
        return checkedList;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(R.layout.list_item_playerlist, parent, false);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        final Integer id = cursor.getInt(cursor.getColumnIndex(MyDBTable.PLAYERLIST_ID));
        view.setTag(id);
        TextView textView = (TextView) view.findViewById(R.id.text);
        textView.setText(cursor.getString(cursor.getColumnIndex(MyDBTable.PLAYERLIST_NAME)));

        CheckBox checkBox = (CheckBox) view.findViewById(R.id.checkBox);
        // Without an ActionPlayInterface the box is hidden, but its state is still restored and
        // tracked below.
        checkBox.setVisibility(actionPlayInterface == null ? View.GONE : View.VISIBLE);
        // A recycled row must not report its old check against the new id
        checkBox.setOnCheckedChangeListener(null);
        // Restores the tick from checkedList, since the recycled view may still show another row's
        // state.
        checkBox.setChecked(checkedList.contains(id));
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    checkedList.add(id);
                } else {
                    // id is an Integer, so this calls remove(Object) and drops the value 7, not
                    // the element at index 7.
                    checkedList.remove(id);
                }
            }
        });
    }
}
