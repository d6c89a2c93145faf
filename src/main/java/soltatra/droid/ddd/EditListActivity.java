/*
 * Lets the user rename a stored player list. Tapping a row records its name and id and opens a
 * dialog holding an EditText. OK writes the new name through
 * CGlobals.myDatabaseHelper.updatePlayerList and asks the handler to rebuild the list, while
 * Cancel only closes the dialog. The dialog is built once in onCreate and reused for every tap.
 */
package soltatra.droid.ddd;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import soltatra.droid.ddd.adapters.PlayerListAdapter;
import soltatra.droid.ddd.doc.CGlobals;

public class EditListActivity extends  ActionBarActivity{

    private ListView listView;
    PlayerListAdapter playerListAdapter;
    Cursor playercursor;
    private Toolbar toolbar;

    /**
     * Name and id of the row last tapped: showInput reads the name, and the OK handler reads the
     * id.
     */
    private String listname="";
    private Integer listid;
    private int mode;
    private int id;
    AlertDialog alertDialog;
    EditText input1;
    View okbtn,cancel;
    View textEntryView ;




    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The row's tag holds the list id, its text view the current name
            TextView textView = (TextView)view.findViewById(R.id.text);
            listname = textView.getText().toString();
            listid = (Integer)view.getTag();
            showInput();
        }
    };

    /**
     * Message 0 rebuilds the list, and any other what value is ignored. The OK handler posts here
     * instead of calling updateList directly, so the rebuild runs from the message queue after the
     * click has been handled.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 0:
                    updateList();
                    break;
                default:
                    break;
            }
        }
    };

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_editlistactivity);


        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        final ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("Edit title");

        listView = (ListView)findViewById(R.id.listView);
        // The dialog and its views must exist before the click listener can reach showInput.
        this.createdialogs();
        listView.setOnItemClickListener(this.onItemClickListener);

        updateList();


        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Handle navigation icon press
                finish();
            }
        });
    }

    public boolean onOptionsItemSelected(MenuItem menuItem){
        switch (menuItem.getItemId()){

            case R.id.homeAsUp:
                onBackPressed();
                break;
        }

        return super.onOptionsItemSelected(menuItem);

    }

    private void updateList(){
        // The previous cursor is closed before a new query replaces it; it is null on the first
        // call. The adapter gets null as its third argument, where DeleteListActivity passes
        // itself.
        if (playercursor != null) playercursor.close();
        playercursor = CGlobals.myDatabaseHelper.getPlyerLists();
        playerListAdapter =  new PlayerListAdapter(this, playercursor, null);
        listView.setAdapter(playerListAdapter);
    }

    private void showInput(){
        // The dialog is shown first, then filled and focused. SHOW_FORCED keeps the keyboard up
        // until it is hidden explicitly, which the OK and Cancel handlers do.
        alertDialog.show();
        input1.setText(listname);
        input1.requestFocus();
        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    private void createdialogs(){
        textEntryView = LayoutInflater.from(this).inflate(R.layout.popup_login, null);
        okbtn = textEntryView.findViewById(R.id.okbtn);
        cancel = textEntryView.findViewById(R.id.cancel);
        input1  = (EditText)textEntryView.findViewById(R.id.edtname);
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setView(textEntryView);
        alert.setTitle("Edit title");
        alertDialog = alert.create();

        okbtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager)getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                // The keyboard is hidden first, even when the name turns out empty and the dialog
                // stays open.
                imm.hideSoftInputFromWindow(input1.getWindowToken(), 0);

                String name = input1.getText().toString();
                // An empty name writes nothing and keeps the dialog open; for example, clearing
                // the field and pressing OK leaves the stored name unchanged.
                if (name!=null && !name.isEmpty()){
                    // listid comes from the last row tap; false as the third argument matches
                    // DeleteListActivity's rename path.
                    CGlobals.myDatabaseHelper.updatePlayerList(listid,name,false);

                    mHandler.sendEmptyMessage(0);
                    alertDialog.dismiss();
                }
            }


        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager)getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(input1.getWindowToken(), 0);
                // Cancel writes nothing, and the next showInput refills the field from listname,
                // so discarded text does not carry over.
                alertDialog.dismiss();
            }
        });
    }

}
