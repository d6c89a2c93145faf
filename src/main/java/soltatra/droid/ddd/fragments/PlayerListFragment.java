/*
 * Shows the saved player lists from the database in a ListView and lets the user create, rename,
 * edit, delete or open them. Each reload goes through updateList, which closes the old cursors,
 * queries CGlobals.myDatabaseHelper and sets a fresh PlayerListAdapter. A single name dialog is
 * built once in onViewCreated and reused: showInput records mode and id, and the OK handler
 * inserts (mode 0) or renames (mode 1), then posts message 0 so mHandler reloads the list. Edit
 * and delete happen in other activities started for result, and their return triggers another
 * reload; tapping a row opens its songs.
 */
package soltatra.droid.ddd.fragments;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;

import soltatra.droid.ddd.DeleteListActivity;
import soltatra.droid.ddd.EditListActivity;
import soltatra.droid.ddd.MainPlayListSongsActivity;
import soltatra.droid.ddd.R;
import soltatra.droid.ddd.adapters.PlayerListAdapter;
import soltatra.droid.ddd.adapters.SongCursorAdapter;
import soltatra.droid.ddd.doc.CGlobals;

public class PlayerListFragment extends BaseFragment implements View.OnClickListener {

    ListView listview;
    EditText input1;
    View textEntryView;
    View okbtn;
    View cancel;
    AlertDialog alertDialog;
    /**
     * Dialog mode set by showInput: 0 inserts a new list, 1 renames the list whose row id is in
     * id.
     */
    private int mode;
    /**
     * Row id of the list being renamed; it is only read when mode is 1.
     */
    private int id;
    /**
     * Latest cursor from getPlyerLists; updateList closes it before replacing it.
     */
    private Cursor playercursor;
    PlayerListAdapter playerListAdapter;
    SongCursorAdapter songCursorAdapter;
    FloatingActionMenu floatmenu;
    private FloatingActionButton actioncreate;
    private FloatingActionButton actiondelete;
    private FloatingActionButton actionedit;

    /**
     * Messages from the dialog and setup code run here on the main thread: what 0 reloads the
     * list, what 1 reveals the floating menu button, and other codes are ignored.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 0://update list
                    updateList();
                    break;
                case 1: // show float menu
                    floatmenu.showMenuButton(true);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,  @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_playerlist, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        listview = (ListView)view.findViewById(R.id.listView);
        listview.setOnItemLongClickListener(onItemLongClickListener);
        listview.setOnItemClickListener(onItemClickListener);
        setupFloatButtons(view);
        // createdialogs must run before showInput can be used, because showInput shows alertDialog
        // and focuses input1.
        updateList();
        createdialogs();

    }


    private void setupFloatButtons(View view){

        floatmenu = (FloatingActionMenu) view.findViewById(R.id.float_menu);
        // The button starts hidden without animation; the delayed message 1 sent below shows it
        // with animation 300 ms later.
        floatmenu.hideMenuButton(false);
        floatmenu.setClosedOnTouchOutside(true);
        actioncreate = (FloatingActionButton)view.findViewById(R.id.menu_item_create);
        actiondelete = (FloatingActionButton)view.findViewById(R.id.menu_item_delete);
        actionedit = (FloatingActionButton)view.findViewById(R.id.menu_item_edit);
        actioncreate.setOnClickListener(this);
        actiondelete.setOnClickListener(this);
        actionedit.setOnClickListener(this);

        mHandler.sendEmptyMessageDelayed(1, 300L);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.menu_item_create:
                floatmenu.close(false);
                // Mode 0 with id 0: the id is not used when a new list is inserted.
                showInput(0, 0);
                break;
            case R.id.menu_item_edit:
                floatmenu.close(false);
                Intent i = new Intent(getActivity(), EditListActivity.class);
                // Edit and delete both use request code 1, which onActivityResult treats as reload
                // the list.
                startActivityForResult(i, 1);
                break;
            case R.id.menu_item_delete:
                floatmenu.close(false);
                Intent idelete = new Intent(getActivity(), DeleteListActivity.class);
                startActivityForResult(idelete, 1);
                break;

        }
    }



    private AdapterView.OnItemLongClickListener onItemLongClickListener =  new AdapterView.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long rowId) {
            // Each row view carries its list's id as an Integer tag; a long press opens the dialog
            // in rename mode for that id.
            int id = (Integer) view.getTag();
            showInput(1, id);
            return true;
        }
    };

    private void createdialogs(){
        LayoutInflater factory = LayoutInflater.from(getActivity());
        // The view is inflated without a parent because the dialog takes it as its content; the
        // dialog and its fields are reused by every showInput call.
        textEntryView = factory.inflate(R.layout.popup_login, null);
        okbtn = textEntryView.findViewById(R.id.okbtn);
        cancel = textEntryView.findViewById(R.id.cancel);
        input1 = (EditText) textEntryView
                .findViewById(R.id.edtname);
        final AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
        alert.setView(textEntryView);
        alertDialog = alert.create();

        okbtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(input1.getWindowToken(), 0);

                String name = input1.getText().toString();
                // An empty name writes nothing and leaves the dialog open, so the user must type a
                // name or cancel.
                if(name!=null && !name.isEmpty()){
                    switch (mode){
                        case 0://new

                            CGlobals.myDatabaseHelper.insertPlyaerList(name);
                            // update list view
                            playercursor = CGlobals.myDatabaseHelper.getPlyerLists();
                            // The reload goes through mHandler; updateList then closes this cursor
                            // along with the adapter's old one and queries again.
                            mHandler.sendEmptyMessage(0);
                            break;
                        case 1://edit
                            CGlobals.myDatabaseHelper.updatePlayerList(id,name,false);
                            playercursor = CGlobals.myDatabaseHelper.getPlyerLists();
                            mHandler.sendEmptyMessage(0);
                            break;
                    }
                    alertDialog.dismiss();
                }
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(input1.getWindowToken(), 0);
                alertDialog.dismiss();
            }
        });

    }

    /**
     * Both modes use the same title, so mode only changes what the OK button does.
     */
    private void showInput(int mode, int id) {

        // Stored on the fragment so the OK handler, which runs later, knows whether to insert or
        // rename.
        this.mode = mode;
        this.id = id;
        String title;
        switch (mode){
            case 0:
                title="Type Player List Name";
                break;
            default:
                title="Type Player List Name";
        }
        alertDialog.setTitle(title);
        alertDialog.show();

        // Focus goes to the name field before the keyboard is forced open. The OK and Cancel
        // handlers hide the keyboard again.
        input1.requestFocus();
        InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.toggleSoftInput(InputMethodManager.SHOW_FORCED,0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode){
            // resultCode and data are ignored: any return from the edit or delete screen reloads
            // the list.
            case 1:
                updateList();
                break;
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            int playerlistid = (Integer) view.getTag();
            Intent intent = new Intent(getActivity(), MainPlayListSongsActivity.class);
            // The list id travels to the songs screen under the extra key playlistid.
            intent.putExtra("playlistid", playerlistid);
            startActivity(intent);
        }
    };

    private void updateList(){
        // The shown cursor, and the one the OK handler queried
        if (playerListAdapter != null) playerListAdapter.getCursor().close();
        if (playercursor != null) playercursor.close();
        // The new cursor is held both in playercursor and by the adapter; the next updateList
        // closes it through those references.
        playercursor = CGlobals.myDatabaseHelper.getPlyerLists();
        playerListAdapter = new PlayerListAdapter(getActivity(),playercursor,null);
        listview.setAdapter(playerListAdapter);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Menu items come from paidmenu_songlist, inflated with the activity's inflater rather
        // than the one passed in.
        getActivity().getMenuInflater().inflate(R.menu.paidmenu_songlist, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        int id = item.getItemId();
        // The delete item is handled here only when CGlobals.ispaid is set, and then only shows a
        // toast; every other case falls to the default handling.
        if(CGlobals.ispaid){
        switch (id){
            case R.id.action_playerlistdelete:
                Toast.makeText(getActivity(), "delete",Toast.LENGTH_LONG).show();
                return result;
            }
        }
        result = super.onOptionsItemSelected(item);

        return result;
    }

    /**
     * Callback for reporting a tapped player list by its id.
     */
    public interface OnChangePlayerList {
        public void onClickPlayerList(int playerListId);
    }
}
