// Stand-in for DataFramework's Entity (com.android.dataframework): not the real library. One row
// of a table of DataFramework's open database; values are read back as the Strings saved.
package com.android.dataframework;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.HashMap;

public class Entity {

	private final String table;
	private long id = -1;
	private final HashMap<String, Object> values = new HashMap<String, Object>();

	/** A new row, inserted by save(); its id is -1 until then. */
	public Entity(String table) {
		this.table = table;
	}

	/** The row of that id (its values empty when there is none); save() updates it. */
	public Entity(String table, long id) {
		this.table = table;
		this.id = id;
		Cursor c = db().query(table, null, "_id = ?", new String[] { String.valueOf(id) }, null, null, null);
		try {
			if (c.moveToFirst()) read(c);
		} finally {
			c.close();
		}
	}

	Entity(String table, Cursor c) {
		this.table = table;
		this.id = c.getLong(c.getColumnIndexOrThrow("_id"));
		read(c);
	}

	private void read(Cursor c) {
		for (int i = 0; i < c.getColumnCount(); i++) {
			if (!"_id".equals(c.getColumnName(i))) values.put(c.getColumnName(i), c.getString(i));
		}
	}

	private static SQLiteDatabase db() {
		return DataFramework.getInstance().db;
	}

	public long getId() {
		return id;
	}

	public Object getValue(String column) {
		return values.get(column);
	}

	public void setValue(String column, Object value) {
		values.put(column, value);
	}

	/** Inserts the new row (then getId() gives its id) or updates the loaded one; true when it worked. */
	public boolean save() {
		ContentValues cv = new ContentValues();
		for (String column : values.keySet()) {
			Object value = values.get(column);
			if (value == null) cv.putNull(column);
			else cv.put(column, value.toString());
		}
		if (id == -1) {
			long newId = db().insert(table, null, cv);
			if (newId == -1) return false;
			id = newId;
			return true;
		}
		return db().update(table, cv, "_id = ?", new String[] { String.valueOf(id) }) > 0;
	}

	public boolean delete() {
		return id != -1 && db().delete(table, "_id = ?", new String[] { String.valueOf(id) }) > 0;
	}
}
