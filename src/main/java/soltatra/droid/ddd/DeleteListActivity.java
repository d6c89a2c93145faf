/*
 * Shows the stored player lists and deletes the chosen ones. Deletes come from the menu, which
 * collects the adapter's checked ids, or through the ActionPlayInterface calls. Each path writes
 * through updatePlayerList and then rebuilds the list so it matches the database.
 */
package soltatra.droid.ddd;

import android.database.Cursor;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import java.util.List;

import soltatra.droid.ddd.adapters.PlayerListAdapter;
import soltatra.droid.ddd.doc.CGlobals;
import soltatra.droid.ddd.fragments.ActionPlayInterface;
import soltatra.droid.ddd.provider.MyDatabaseHelper;

public class DeleteListActivity extends ActionBarActivity implements ActionPlayInterface {

    private ListView listView;
    PlayerListAdapter playerListAdapter;
    Cursor playercursor;

    protected MyDatabaseHelper myDatabaseHelper ;
    private Toolbar toolbar;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_editlistactivity);


        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        final ActionBar actionBar = getSupportActionBar();

        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("Delete");


        listView = (ListView)findViewById(R.id.listView);
        // The helper has to be set before updateList runs, because updateList queries it straight
        // away.
        myDatabaseHelper = CGlobals.myDatabaseHelper;

        updateList();

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Handle navigation icon press
                finish();
            }
        });
    }

    /**
     * Each id is written with no name and true, the same call deleteListById makes. The list is
     * rebuilt once after the loop, even for an empty list.
     */
    public void deleteListByList(List<Integer> idlist){
        for (Integer id : idlist)
            myDatabaseHelper.updatePlayerList(id,null,true);

        updateList();
    }

    @Override
    public void deleteListById(Integer listid) {
        myDatabaseHelper.updatePlayerList(listid,null, true);
        updateList();
    }

    @Override
    public void updateListName(Integer listid,String listname){

        // Unlike the delete paths, this call passes the new name and false.
        myDatabaseHelper.updatePlayerList(listid,listname,false);
        updateList();
    }


    private void updateList(){
        // The previous cursor is closed before it is replaced, so repeated refreshes keep only one
        // open; on the first call it is still null.
        if (playercursor != null) playercursor.close();
        playercursor = myDatabaseHelper.getPlyerLists();
        // A fresh adapter is built on every refresh, which drops the previous adapter's checked
        // rows; the activity itself is passed as the third argument.
        playerListAdapter =  new PlayerListAdapter(this, playercursor, this);
        listView.setAdapter(playerListAdapter);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.delete_frag_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch(id){
            case R.id.action_cancel:
                onBackPressed();
                break;

            case R.id.action_delete:
                // The checked ids are read from the current adapter before deleteListByList
                // replaces it.
                List<Integer> idlist = playerListAdapter.getCheckedList();
                deleteListByList(idlist);
                break;

            default:
                return super.onOptionsItemSelected(item);
        }

        return true;
    }


}
