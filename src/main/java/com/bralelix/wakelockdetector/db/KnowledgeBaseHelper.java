/*
 * Serves lookups on a prebuilt SQLite knowledge base that ships as an asset and is copied into the
 * app's database directory. The constructor first resolves that directory and deletes the existing
 * file when the stored version preference is not 2. It then either opens the file directly or
 * copies the asset into place. getKnowledge fetches one full tip by rowid, and getWakelockKeys
 * lists the package and tag pairs used to find tips. The static path field is shared by all
 * instances, and every constructor overwrites it.
 */
package com.bralelix.wakelockdetector.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.bralelix.wakelockdetector.b.PreferenceStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public final class KnowledgeBaseHelper extends SQLiteOpenHelper {

	/**
	 * Placeholder pattern that the constructor overwrites with the real database directory plus a
	 * trailing slash; the static methods rely on that value.
	 */
	private static String dbPathFormat = "/data/data/%s/databases/";
	private static String DB_NAME = "knowledgebase.db";

	/**
	 * rowid is listed by name because SQLite returns it only when it is named; getWakelockKeys
	 * reads it as column 0.
	 */
	private static final String[] KEY_COLUMNS = { "rowid", "packagename", "wakelocktag"};
	private static final String[] KNOWLEDGE_COLUMNS = { "appname", "appdesc",
			"packagename", "wakelocktag", "problemdesc", "solution",
			"appversion", "reference" };
	private final Context context;
	private SQLiteDatabase database;

	public KnowledgeBaseHelper(Context context) throws IOException {
		super(context, KnowledgeBaseHelper.DB_NAME, null, 1);

		this.context = context;

		// check & correct which knowledgebase need to be copied
		KnowledgeBaseHelper.dbPathFormat = context.getDatabasePath(DB_NAME).getParent() + "/";
		PreferenceStore prefs = new PreferenceStore(context);
		// A missing preference reads as 1, so a first launch also counts as out of date and
		// deletes any leftover file.
		int currentVersion = prefs.getInt("pref_knowledgebase_version", 1);
		// 2 is the bundled knowledge base version
		if (currentVersion != 2) {
			prefs.putInt("pref_knowledgebase_version", 2);

			// forced to remove old location
			String dbLocation = KnowledgeBaseHelper.dbPathFormat
					+ KnowledgeBaseHelper.DB_NAME;
			File dataFile = new File(dbLocation);
			if (dataFile.exists())
				dataFile.delete();
		}

		// Runs after the version check, so a file deleted just above falls through to the asset
		// copy.
		if (this.databaseExists()) {
			String fullDbPath = KnowledgeBaseHelper.dbPathFormat
					+ KnowledgeBaseHelper.DB_NAME;
			database = SQLiteDatabase.openDatabase(fullDbPath, null, SQLiteDatabase.OPEN_READWRITE);
		} else {
			// In this branch database stays null; later queries go through getReadableDatabase,
			// which reopens the copied file.
			this.copyDatabaseFromAssets();

			// close the helper after the copy
			super.close();
		}
	}
	
	/**
	 * Opens the helper's database first so the file and its directory exist, then overwrites that
	 * file byte for byte with the asset in 1 KB chunks.
	 */
	private void copyDatabaseFromAssets() {
		// cause the current SQLiteOpenHelper to create an empty database
		getReadableDatabase();

		InputStream oInput = null;
		OutputStream oOutput = null;
		try {
			oInput = context.getAssets().open(
					KnowledgeBaseHelper.DB_NAME);

			// database location include DB_NAME
			String fullDbPath = KnowledgeBaseHelper.dbPathFormat
					+ KnowledgeBaseHelper.DB_NAME;
			oOutput = new FileOutputStream(fullDbPath);

			// copy from asset input stream
			byte[] buf = new byte[1024];
			int size = 0;
			while ((size = oInput.read(buf)) > 0) {
				oOutput.write(buf, 0, size);
			}

			oOutput.flush();
			oOutput.close();
			oInput.close();

		} catch (IOException oError) {
			// Any I/O failure comes out as an unchecked Error with no cause attached.
			throw new Error("Error copying database");
		}
	}

	/**
	 * Only checks that a file exists at the static path, which points to the right place only
	 * after a constructor has set dbPathFormat.
	 */
	private static boolean databaseExists() {
		boolean exists = false;
		try {
			String fullDbPath = KnowledgeBaseHelper.dbPathFormat
					+ KnowledgeBaseHelper.DB_NAME;
			exists = (new File(fullDbPath)).exists();
		} catch (SQLiteException oError) {
			// no action
		}
		return exists;
	}

	/**
	 * Returns the tip for one rowid, or null when no row matches; columns are read in
	 * KNOWLEDGE_COLUMNS order.
	 */
	public final KnowledgeTip getKnowledge(int rowid) {
		Cursor cursor = getReadableDatabase().query("knowledgemain",
				KNOWLEDGE_COLUMNS, "rowid=?",
				new String[] { String.valueOf(rowid) }, null, null, null, null);
		KnowledgeTip result = null;
		if (cursor != null && cursor.moveToFirst()) {
			result = new KnowledgeTip();
			result.appName = cursor.getString(0);
			result.appDesc = cursor.getString(1);
			result.packageName = cursor.getString(2);
			result.wakelockTag = cursor.getString(3);
			result.problemDesc = cursor.getString(4);
			result.solution = cursor.getString(5);
			result.appVersion = cursor.getString(6);
			result.reference = cursor.getString(7);
			cursor.close();
		}
		return result;
	}
	
	/**
	 * Expands each row into one key per semicolon-separated tag; wakelocktag sync;alarm on row 5
	 * gives the keys (5, pkg, sync) and (5, pkg, alarm).
	 */
	public final ArrayList<WakelockKey> getWakelockKeys() {
		Cursor cursor = getReadableDatabase().query("knowledgemain",
				KEY_COLUMNS, null, null, null, null, null);
		ArrayList<WakelockKey> result = null;
		if (cursor != null) {
			result = new ArrayList<WakelockKey>();
			// On an empty table moveToFirst leaves the cursor after the last row, so the loop
			// never runs and an empty list is returned.
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				Integer rowid = cursor.getInt(0);
				String pkg = cursor.getString(1);
				String wkls = cursor.getString(2);
				String[] splitted = wkls.split(";");
				for (int i=0; i<splitted.length; i++) {
					result.add(new WakelockKey(rowid, pkg, splitted[i]));
				}
				cursor.moveToNext();
			}
			cursor.close();
		}
		return result;
	}

	/**
	 * Closes the directly opened database if there is one, then the helper's own.
	 */
	@Override
	public final synchronized void close() {
		if (database != null) {
			database.close();
		}
		super.close();
	}

	@Override
	public final void onCreate(SQLiteDatabase oDB) {
		// do nothing, the database is copied from the assets
	}

	@Override
	public final void onUpgrade(SQLiteDatabase oDB, int oldVersion, int newVersion) {
		// do nothing, the database is copied from the assets
	}
}
