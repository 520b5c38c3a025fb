/*
 * Stores key index records in the SQLite table mkey, one row per mkeyIndex, holding five
 * real-index columns and an isTmsKey flag. Each data method opens its own database handle through
 * DatabaseManager and closes it before returning, so calls do not share a connection. saveKey
 * builds on findKey to choose between update and insert.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import java.util.ArrayList;
import java.util.List;

public class KeyTable {
	public DatabaseManager dbHelper = null;

	public KeyTable() {
		dbHelper = new DatabaseManager();
	}

	public void release() {
		dbHelper.closeDatabase();
	}

	/**
	 * Returns null both when no row matches and when the query fails with SQLiteException, so
	 * callers cannot tell the two apart.
	 */
	public KeyEntry findKey(int keyIndex) {
		SQLiteDatabase sqLiteDatabase = dbHelper.openReadable();

		try {
			String sql = "SELECT * FROM mkey WHERE mkeyIndex=?";
			String[] args = { "" + keyIndex };

			Cursor cursor = sqLiteDatabase.rawQuery(sql, args);
			KeyEntry entry = null;

			// Only the first matching row is read; mkeyIndex is set from the argument rather than
			// from the column.
			if (cursor.moveToFirst()) {
				entry = new KeyEntry();
				entry.setMkeyIndex(keyIndex);
				entry.setMkeyRealIndex(cursor.getInt(cursor.getColumnIndex("mkeyRealIndex")));
				entry.setTakRealIndex(cursor.getInt(cursor.getColumnIndex("takRealIndex")));
				entry.setTpkRealIndex(cursor.getInt(cursor.getColumnIndex("tpkRealIndex")));
				entry.setTdkRealIndex(cursor.getInt(cursor.getColumnIndex("tdkRealIndex")));
				entry.setTekRealIndex(cursor.getInt(cursor.getColumnIndex("tekRealIndex")));
				entry.setIsTmsKey(cursor.getInt(cursor.getColumnIndex("isTmsKey")));
			}

			cursor.close();
			sqLiteDatabase.close();
			return entry;
		} catch (SQLiteException e) {
			Logger2.error("SQLiteException");
			sqLiteDatabase.close();
			return null;
		}
	}

	public void saveKey(KeyEntry keyEntry) {

		/* Determine whether we're overwriting or adding a new key */
		boolean overwrite = (findKey(keyEntry.getMkeyIndex()) != null);
		// findKey has already opened and closed its own handle, so a fresh writable one is opened
		// here.
		SQLiteDatabase sqLiteDatabase = dbHelper.openWritable();

		ContentValues values = new ContentValues();
		values.put("mkeyIndex", keyEntry.getMkeyIndex());
		values.put("mkeyRealIndex", keyEntry.getMkeyRealIndex());
		values.put("takRealIndex", keyEntry.getTakRealIndex());
		values.put("tpkRealIndex", keyEntry.getTpkRealIndex());
		values.put("tdkRealIndex", keyEntry.getTdkRealIndex());
		values.put("tekRealIndex", keyEntry.getTekRealIndex());
		values.put("isTmsKey", keyEntry.getIsTmsKey());

		/* Either overwrite or insert the new values */
		if (overwrite) {
			// An existing row is replaced in place, which keeps mkeyIndex unique; saving the same
			// entry twice leaves one row.
			String whereClause = "mkeyIndex=?";
			String[] whereArgs = { "" + keyEntry.getMkeyIndex() };
			sqLiteDatabase.update("mkey", values, whereClause, whereArgs);
		} else {
			sqLiteDatabase.insert("mkey", null, values);
		}

		sqLiteDatabase.close();
	}

	public int deleteKey(int keyIndex) {
		int nDeleted = 0;
		SQLiteDatabase sqLiteDatabase = dbHelper.openWritable();
		// Returns the number of rows removed, which is 0 when keyIndex is absent.
		nDeleted = sqLiteDatabase.delete("mkey","mkeyIndex=?", 
				new String[] { "" + keyIndex });
		sqLiteDatabase.close();
		return nDeleted;
	}
	
	public List<KeyEntry> listKeys() {
		// An empty table gives an empty list, while an SQLiteException gives null, so callers must
		// check for both.
		List<KeyEntry> entries = new ArrayList<KeyEntry>();
		
		SQLiteDatabase sqLiteDatabase = dbHelper.openReadable();
		
		try {
			Cursor c = sqLiteDatabase.rawQuery("SELECT * FROM mkey", null);
			KeyEntry keyEntry = null;
			
			while(c.moveToNext()) {
				keyEntry = new KeyEntry();
				keyEntry.setMkeyIndex(c.getInt(c.getColumnIndex("mkeyIndex")));
				keyEntry.setMkeyRealIndex(c.getInt(c.getColumnIndex("mkeyRealIndex")));
				keyEntry.setTakRealIndex(c.getInt(c.getColumnIndex("takRealIndex")));
				keyEntry.setTpkRealIndex(c.getInt(c.getColumnIndex("tpkRealIndex")));
				keyEntry.setTdkRealIndex(c.getInt(c.getColumnIndex("tdkRealIndex")));
				keyEntry.setTekRealIndex(c.getInt(c.getColumnIndex("tekRealIndex")));
				keyEntry.setIsTmsKey(c.getInt(c.getColumnIndex("isTmsKey")));
				entries.add(keyEntry);
			}
			c.close();
		} catch(SQLiteException e) {
			
			Logger2.error("SQLiteException");
			entries = null;
		}
		
		sqLiteDatabase.close();
		return entries;
	}
	
	public void clearKeys() {
		SQLiteDatabase sqLiteDatabase = dbHelper.openWritable();
		// Empties both mkey and wkey, so the wkey rows go too, even though the other methods only
		// touch mkey.
		sqLiteDatabase.execSQL("DELETE FROM mkey");
		sqLiteDatabase.execSQL("DELETE FROM wkey");
		sqLiteDatabase.close();	
	}

}
