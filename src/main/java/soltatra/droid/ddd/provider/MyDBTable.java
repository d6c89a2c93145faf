/*
 * Defines the SQLite schema and its creation and upgrade steps for three tables: songlist places
 * songs at positions inside playlists, playerlist names the playlists, and basesongs is a
 * catalogue seeded from CGlobals.songs_all. onCreate creates the tables, then fills the catalogue.
 * onUpgrade drops all three tables and reruns onCreate, so any version change discards saved
 * playlists. MyDatabaseHelper forwards its SQLiteOpenHelper callbacks to these two static methods.
 */
package soltatra.droid.ddd.provider;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import soltatra.droid.ddd.doc.CGlobals;

/**
 * 维护数据库表结构，升级数据库逻辑
 */
public class MyDBTable
{
	public static final String TABLE_SONGS = "songlist";
	public static final String SONGS_ID = "_id";
	public static final String SONGS_LISTID = "listid";
	public static final String SONGS_SONGID = "songid";
	/**
	 * The column is named orderx rather than order because ORDER is an SQL keyword and would need
	 * quoting in every statement.
	 */
	public static final String SONGS_ORDER = "orderx";
	
	/**
	 * No foreign keys are declared; songid is tied to basesongs.resid only by the joins in
	 * MyDatabaseHelper.
	 */
	public static final String SONGLIST_CRAEATE =	"create table if not exists "
		+ TABLE_SONGS + "(" + SONGS_ID
		+ " integer primary key autoincrement, " + SONGS_LISTID
		+ " integer not null, " + SONGS_SONGID
		+ " integer not null,"+SONGS_ORDER+" integer not null);";
	
	
	public static final String TABLE_PLAYERLIST = "playerlist";
	public static final String PLAYERLIST_ID = "_id";
	public static final String PLAYERLIST_NAME = "listname";
	public static final String PLAYERLIST_CREATE =	"create table if not exists "
		+ TABLE_PLAYERLIST + "(" + PLAYERLIST_ID
		+ " integer primary key autoincrement, " + PLAYERLIST_NAME
		+ " text not null );";
	
	public static final String TABLE_BASESONG = "basesongs";
	public static final String BASESONG_ID = "_id";
	public static final String BASESONG_RESID = "resid";
	public static final String BASESONG_NAME = "songname";
	public static final String BASESONGS_CREATE =	"create table if not exists "
		+ TABLE_BASESONG + "(" + BASESONG_ID
		+ " integer primary key autoincrement, " + BASESONG_RESID
		+ " integer not null ," + BASESONG_NAME
		+ " text not null );";
	
	private static void initBase(SQLiteDatabase db)
	{
		// resid is the array index, so songs_all[0] gets resid 0 and songs_all[3] gets resid 3;
		// songlist.songid refers to these indices.
		for(int i=0;i<CGlobals.songs_all.length;i++)
		{
			ContentValues values = new ContentValues();
			values.put(BASESONG_RESID, i);
			values.put(BASESONG_NAME, CGlobals.songs_all[i]);
			// insert returns the new row id, or -1 on failure; the result is only logged, so a
			// failed row is skipped.
			Log.e("initBase insert = ", String.valueOf(db.insert(TABLE_BASESONG, null, values)));
		}
	}

	public static void onCreate(SQLiteDatabase db)
	{
		db.execSQL(SONGLIST_CRAEATE);
		db.execSQL(PLAYERLIST_CREATE);
		db.execSQL(BASESONGS_CREATE);
		
		// Seeding needs basesongs to exist, so it must follow the create statements.
		initBase(db);
		
	}

	public static void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
		Log.w(MyDBTable.class.getName(),
				"Upgrading database from version " + oldVersion + " to "
						+ newVersion
						+ ", which will destroy all old data");
		// The drops ignore oldVersion and newVersion; basesongs is rebuilt from songs_all, and
		// playlist data is lost.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_SONGS);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_PLAYERLIST);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_BASESONG);
		onCreate(db);
	}
}
