/*
 * Opens the SQLite database through SQLiteOpenHelper and offers inserts, updates, deletes and
 * queries on playlists and their songs. Schema creation and upgrades are left to MyDBTable. Each
 * method fetches the writable database itself and keeps no other state. The query methods return
 * open cursors that the caller must close. Each song row gets a position one past the highest in
 * its playlist, and getSongs sorts by it.
 */
package soltatra.droid.ddd.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class MyDatabaseHelper extends SQLiteOpenHelper
{
	public static final String DATABASE_NAME = "networkusage.db";
	/**
	 * Raising this value makes SQLiteOpenHelper call onUpgrade, which wipes every table.
	 */
	public static final int DATABASE_VERSION = 1;
	
	
	public MyDatabaseHelper(Context context)
	{
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}
	

	/**
	 * Appends songid to playlist listid after its highest orderx and returns the new row id, or -1
	 * if the insert fails.
	 */
	public long insertSong(int songid, int listid)
	{
		long rtnid = 0;
		SQLiteDatabase db = getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(MyDBTable.SONGS_LISTID, listid);
		values.put(MyDBTable.SONGS_SONGID, songid);
		
		int order = 0;
		
		String sql = "select max("+MyDBTable.SONGS_ORDER+") as "+MyDBTable.SONGS_ORDER+" from "+MyDBTable.TABLE_SONGS+" where "+MyDBTable.SONGS_LISTID+" = "+listid;		
		Cursor c = db.rawQuery(sql, null);
		// MAX always yields one row, NULL for an empty list; the new order is one past what getInt
		// reads, e.g. orders 1, 2 and 5 give 6.
		if(c.moveToFirst())
		{
			order = c.getInt(0);
			order++;
		}
		c.close();
		
		values.put(MyDBTable.SONGS_ORDER, order);
		
		Log.e("listid "+String.valueOf(listid)+ " songid"+String.valueOf(songid), " order="+String.valueOf(order));
		
		
		rtnid = db.insert(MyDBTable.TABLE_SONGS, null, values);
		
		return rtnid;
	}
	
	/**
	 * When bdel is true, deletes the row with this _id and ignores order; otherwise it sets that
	 * row's orderx. It returns the number of rows affected, so 0 means no such id.
	 */
	public int updateSongOrder(int id,int order,boolean bdel)
	{
		int rtn = 0;
		SQLiteDatabase db = getWritableDatabase();
		if(bdel)
		{
			rtn = db.delete(MyDBTable.TABLE_SONGS, MyDBTable.SONGS_ID	+ " = ?", new String[] {String.valueOf(id)});
		}
		else
		{
			ContentValues values = new ContentValues();
			values.put(MyDBTable.SONGS_ORDER, order);
			String[] wherArgs = new String[] {String.valueOf(id)};
			rtn = db.update(MyDBTable.TABLE_SONGS, values, MyDBTable.SONGS_ID+"=?", wherArgs);
		}		
		
		return rtn;
	}
	
	public long insertPlyaerList(String name)
	{
		long rtnid = 0;
		SQLiteDatabase db = getWritableDatabase();
		
		ContentValues values = new ContentValues();
		values.put(MyDBTable.PLAYERLIST_NAME, name);
		
		rtnid = db.insert(MyDBTable.TABLE_PLAYERLIST, null, values);
		
		return rtnid;
	}
	
	
	/**
	 * Delete-or-rename on playerlist; deleting a playlist leaves its songlist rows in place.
	 */
	public int updatePlayerList(int id,String name,boolean bdel)
	{
		int rtn = 0;
		SQLiteDatabase db = getWritableDatabase();
		if(bdel)
		{
			rtn = db.delete(MyDBTable.TABLE_PLAYERLIST, MyDBTable.PLAYERLIST_ID	+ " = ?", new String[] {String.valueOf(id)});
		}
		else
		{
			ContentValues values = new ContentValues();
			values.put(MyDBTable.PLAYERLIST_NAME, name);
			String[] wherArgs = new String[] {String.valueOf(id)};
			rtn = db.update(MyDBTable.TABLE_PLAYERLIST, values, MyDBTable.PLAYERLIST_ID+"=?", wherArgs);
		}
		return rtn;
	}
	
	public Cursor getPlyerLists()
	{
		SQLiteDatabase db = getWritableDatabase();
		String sql = "select * from "+MyDBTable.TABLE_PLAYERLIST+";";
		Cursor c = db.rawQuery(sql, null);
		return c;
	}
	public Cursor getSongs(int listid, boolean isbase)
	{
		SQLiteDatabase db = getWritableDatabase();
		String sql = "";
		Cursor c;	
		// With isbase, listid is ignored and the whole catalogue is returned.
		if(isbase)
		{
			sql = "select * from " + MyDBTable.TABLE_BASESONG + ";";
			c = db.rawQuery(sql, null);
		}
		else
		{
			// The left join keeps entries with no matching resid, leaving resid and songname null;
			// the columns follow SongDetail's field order.
			sql = "select A." + MyDBTable.SONGS_ID + ",A." + MyDBTable.SONGS_LISTID + ",A." + MyDBTable.SONGS_SONGID + ",A." + MyDBTable.SONGS_ORDER
						+ ",B." + MyDBTable.BASESONG_RESID + ",B." + MyDBTable.BASESONG_NAME + " from "
						+ MyDBTable.TABLE_SONGS + " as A left join " + MyDBTable.TABLE_BASESONG + " as B"
						+ " on A." + MyDBTable.SONGS_SONGID + " = B." + MyDBTable.BASESONG_RESID
						+ " where A." + MyDBTable.SONGS_LISTID+"="+listid
						+" order by A." + MyDBTable.SONGS_ORDER + ";";
			c = db.rawQuery(sql, null);
		}
		return c;
	}
	
	public Cursor getSong(int ID)
	{
		SQLiteDatabase db = getWritableDatabase();
		String sql = "";
		Cursor c;
		
		// Same join as getSongs, narrowed to one songlist _id; the cursor is empty if that id is
		// absent.
		sql = "select A."+MyDBTable.SONGS_ID+",A."+MyDBTable.SONGS_LISTID+",A."+MyDBTable.SONGS_SONGID+",A."+MyDBTable.SONGS_ORDER+
				",B."+MyDBTable.BASESONG_RESID+",B."+MyDBTable.BASESONG_NAME+" from "+MyDBTable.TABLE_SONGS+" as A left join "+MyDBTable.TABLE_BASESONG+" as B"+
				" on A."+MyDBTable.SONGS_SONGID+" = B."+MyDBTable.BASESONG_RESID+" where A."+MyDBTable.SONGS_ID+"="+ID+" ;";
		
		c = db.rawQuery(sql, null);
		
		return c;
	}
	
	
	
	@Override
	public void onCreate(SQLiteDatabase db)
	{	
			MyDBTable.onCreate(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
			MyDBTable.onUpgrade(db, oldVersion, newVersion);
	}
}
