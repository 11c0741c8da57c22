// Stand-in for DataFramework (com.android.dataframework): not the real library. It keeps only
// the members the app calls, on Android's SQLite; the tables come from the app's res/raw/tables.sql.
package com.android.dataframework;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class DataFramework {

	private static DataFramework instance;

	private Context context;
	private SQLiteOpenHelper helper;
	SQLiteDatabase db;

	public static synchronized DataFramework getInstance() {
		if (instance == null) instance = new DataFramework();
		return instance;
	}

	/** Opens (creating its tables the first time) the database of the package; an open one on the same application is reused. */
	public synchronized void open(Context ctx, final String packageName) {
		final Context app = ctx.getApplicationContext();
		if (db != null && db.isOpen() && app == context) return;
		close();
		context = app;
		helper = new SQLiteOpenHelper(app, packageName + ".db", null, 1) {
			@Override
			public void onCreate(SQLiteDatabase database) {
				for (String statement : readTables(app, packageName).split(";")) {
					if (statement.trim().length() > 0) database.execSQL(statement);
				}
			}

			@Override
			public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
			}
		};
		db = helper.getWritableDatabase();
	}

	private static String readTables(Context app, String packageName) {
		Resources res = app.getResources();
		try {
			InputStream in = res.openRawResource(res.getIdentifier("tables", "raw", packageName));
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1) out.write(buf, 0, n);
			in.close();
			return out.toString("UTF-8");
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	/** Rows of the table matching the where clause (none: all), ordered by orderBy unless it is empty. */
	public ArrayList<Entity> getEntityList(String table, String where, String orderBy) {
		ArrayList<Entity> list = new ArrayList<Entity>();
		Cursor c = db.query(table, null, where, null, null, null,
				orderBy == null || orderBy.length() == 0 ? null : orderBy);
		try {
			while (c.moveToNext()) list.add(new Entity(table, c));
		} finally {
			c.close();
		}
		return list;
	}

	public synchronized void close() {
		if (helper != null) helper.close();
		helper = null;
		db = null;
	}
}
