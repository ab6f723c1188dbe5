package com.sybelia.ACICO.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.sybelia.ACICO.pojo.NotificationListPojo;

/**
 * The DBAdapter class provide method which use for create new table in the data
 * base. also basic methods for add and remove data from the table.
 * 
 * 
 */
public class DBAdapter {

	private final Context _context;
	private DatabaseHelper _databaseHelper = null;
	private SQLiteDatabase _sqliteDB = null;

	/**
	 * constructor method which use for creating database and path of the
	 * database
	 * 
	 * @param context
	 *            - Context of the current class
	 * 
	 */
	public DBAdapter(Context context) {

		this._context = context;

		// Static and shared, so every new DBAdapter rewrites it from its own context's package
		// name.
		DatabaseConstants.DB_PATH = "/data/data/" + _context.getPackageName()
				+ "/databases/";

		_databaseHelper = new DatabaseHelper(_context);
	}

	/**
	 * Opens the file named by DB_NAME. onCreate runs only when that file does not exist yet.
	 */
	private static class DatabaseHelper extends SQLiteOpenHelper {
		/**
		 * 
		 * constructor method which use for creating database
		 * {@link DatabaseHelper}
		 * 
		 * @param context
		 *            - Context of the current class
		 * 
		 */
		DatabaseHelper(Context context) {
			super(context, DatabaseConstants.DB_NAME, null,
					DatabaseConstants.DB_VERSION);
		}

		/**
		 * This method is called only when the database is created for the
		 * first time
		 */
		@Override
		public void onCreate(SQLiteDatabase sqliteDatabase) {

			sqliteDatabase.execSQL(DatabaseConstants.CREATE_TABLE_NOTIFICATION);

		}

		@Override
		public void onUpgrade(SQLiteDatabase sqliteDatabase, int oldVersion, int newVersion) {
			sqliteDatabase.execSQL("DROP TABLE IF EXISTS "
					+ DatabaseConstants.TABLE_NOTIFICATION_DATA);
			sqliteDatabase.execSQL("DROP TABLE IF EXISTS "
					+ DatabaseConstants.TABLE_PROFILE_DATA);
			// onCreate creates only the notification table. The profile table comes from
			// createTable when open() runs.
			onCreate(sqliteDatabase);
		}
	}

	/**
	 * Both statements use IF NOT EXISTS, so running this on every open() leaves existing tables
	 * and rows untouched.
	 */
	private void createTable() {
		if (_sqliteDB == null) {
			_sqliteDB = _databaseHelper.getWritableDatabase();
		}
		_sqliteDB.execSQL(DatabaseConstants.CREATE_TABLE_NOTIFICATION);
		_sqliteDB.execSQL(DatabaseConstants.CREATE_TABLE_PROFILE);
	}

	/**
	 * update the profile picture of the given profile in the profile table
	 * 
	 * @param byteContent
	 *            - byte array of the profile picture
	 * @param userID
	 *            - id of the profile
	 * 
	 */
	public void insertProfileData(byte[] byteContent, String userID) {
		// This only changes an existing row. If no row with userID exists, update matches 0 rows
		// and nothing is stored.
		ContentValues contentValues = new ContentValues();
		contentValues.put(DatabaseConstants.COLOUMNNAME_PROFILE_ID, userID);
		contentValues.put(DatabaseConstants.COLOUMNNAME_PROFILE_PIC, byteContent);

		_sqliteDB.update(DatabaseConstants.TABLE_PROFILE_DATA, contentValues,
				DatabaseConstants.COLOUMNNAME_PROFILE_ID + " = ?", new String[]{ userID });
	}

	/**
	 * insert notification data in the notification table
	 * 
	 * @param notificationListPojo
	 *            - pojo class which contain information of about notification
	 * 
	 */
	public void insertNotificationData(NotificationListPojo notificationListPojo) {
		ContentValues contentValues = new ContentValues();
		contentValues.put(DatabaseConstants.COLOUMNNAME_NOTIFICATION_ID,
				notificationListPojo.getNotificationId());
		contentValues.put(DatabaseConstants.COLOUMNNAME_PROJECT_ID,
				notificationListPojo.getProjectId());
		contentValues.put(DatabaseConstants.COLOUMNNAME_TASKID,
				notificationListPojo.getTaskId());
		contentValues.put(DatabaseConstants.COLOUMNNAME_NOTIFICATION_TEXT,
				notificationListPojo.getNotificationText());
		contentValues.put(DatabaseConstants.COLOUMNNAME_NOTIFICATION_DATE,
				notificationListPojo.getNotificationDate());
		contentValues.put(DatabaseConstants.COLOUMNNAME_NOTIFICATION_TYPE,
				notificationListPojo.getNotificationType());
		contentValues.put(DatabaseConstants.COLOUMNNAME_CREATED_BY_ID,
				notificationListPojo.getCreatedById());
		contentValues.put(DatabaseConstants.COLOUMNNAME_ADDED_DATE,
				notificationListPojo.getAddedDate());
		contentValues.put(DatabaseConstants.COLOUMNNAME_USERNAME,
				notificationListPojo.getUserName());
		contentValues.put(DatabaseConstants.COLOUMNNAME_IMAGEURL,
				notificationListPojo.getImageUrl());
		// NotificationIntId is never filled and stays NULL. A null from any getter for a NOT NULL
		// column makes insert return -1 and add no row. Duplicate notifications add duplicate
		// rows.
		_sqliteDB
				.insert(DatabaseConstants.TABLE_NOTIFICATION_DATA, null, contentValues);

	}

	/**
	 * open the database for writing and create the tables if they do not
	 * exist
	 * 
	 * 
	 * @return this (self reference.).
	 */
	public DBAdapter open() throws SQLException {
		// Errors here are only printed. createTable then calls getWritableDatabase again because
		// _sqliteDB is still null, and a second failure is thrown to the caller.
		try {
			if (_sqliteDB == null) {
				_sqliteDB = _databaseHelper.getWritableDatabase();
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Runs on every open, so the profile table exists even in a file created before it was
		// added.
		createTable();

		return this;
	}

	/**
	 * close data base
	 * 
	 */
	public void close() {
		// After this the helper is null, so this adapter cannot be opened again. Create a new
		// DBAdapter instead.
		if (_databaseHelper != null)
			_databaseHelper.close();

		if (_sqliteDB != null && _sqliteDB.isOpen())
			_sqliteDB.close();

		_databaseHelper = null;
	}

	/**
	 * This method use for getting path of the database
	 * 
	 * @return database path
	 */
	public String DataBasePath() {
		// Needs a prior open(), since _sqliteDB is null until then.
		return _sqliteDB.getPath();
	}

	/**
	 * remove row from the database by given table name , given primary key id
	 * and value get delete row from table
	 * 
	 * @param tablename
	 *            - name of the table in which remove row from the database
	 * @param primaryID
	 *            - name of the primary key id 
	 * @param primaryIdValue
	 *            - value of the primary id
	 * 
	 */
	public void deleteTableRow(String tablename, String primaryID,
			String primaryIdValue) {
		// Table and column names go into the SQL text as they are, and only the value is bound.
		// Pass names from DatabaseConstants. A lookup error counts as 0 rows, so no delete is
		// tried.
		if (checkRecordAvailability(primaryID, tablename, primaryIdValue) != 0) {
			_sqliteDB.delete(tablename, primaryID + " = ?", new String[] { primaryIdValue });
		}
	}

	/**
	 * check availability of the data by given code id i.e pk column name ,
	 * table name and code value primary key column.
	 * 
	 * @param codeId
	 *            - primary key column id
	 * @param tableName
	 *            - name of the table
	 * @param codeValue
	 *            - pk value of the table
	 * @return availability of the records in the table
	 */
	public int checkRecordAvailability(String codeId, String tableName,
			String codeValue) {

		int numberOfData = 0;
		Cursor cursor = null;
		try {
			// Returns the number of matching rows, not a flag. Any error is printed and counted as
			// 0, the same as no match.
			cursor = _sqliteDB.rawQuery("select " + codeId + " from " + tableName + " where "
					+ codeId + " = ?", new String[] { String.valueOf(codeValue) });

			if (cursor.getCount() != 0) {
				numberOfData = cursor.getCount();
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return numberOfData;
	}

	/**
	 * check availability of the data by given code id i.e pk column name ,
	 * table name and code value primary key column.
	 * 
	 * @param codeId
	 *            - primary key column id
	 * @param tableName
	 *            - name of the table
	 * @param codeValue
	 *            - pk value of the table
	 * @param subCateCode
	 *            - sub category column id in database
	 * @param subcateVal
	 *            - value of the sub category
	 * @return availability of the records in the table
	 */
	public int checkRecordShop(String codeId, String tableName,
			String codeValue, String subCateCode, String subcateVal) {

		int noOfData = 0;
		Cursor cursor = null;
		try {
			// Both values are bound as arguments. The column and table names are concatenated, so
			// they must be plain identifiers.
			cursor = _sqliteDB.rawQuery("select * from " + tableName + " where " + codeId
					+ " = ? AND " + subCateCode + "= ? ", new String[] {
					String.valueOf(codeValue), subcateVal });

			if (cursor.getCount() != 0) {
				noOfData = cursor.getCount();
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return noOfData;
	}

	/**
	 * check availability of the data from products table by given code id i.e
	 * pk column name , table name and code value primary key column and also
	 * check id sub category and product id.
	 * 
	 * @param codeId
	 *            - primary key column id
	 * @param tableName
	 *            - name of the table
	 * @param codeValue
	 *            - pk value of the table
	 * @param subCateCode
	 *            - sub category column id in database
	 * @param subcateVal
	 *            - value of the sub category
	 * @param productId
	 *            -id of the product
	 * @param productVal
	 *            - value of the product id
	 * @return availability of the records in the table
	 */
	public int checkRecordForProduct(String codeId, String tableName,
			String codeValue, String subCateCode, String subcateVal,
			String productId, String productVal) {

		int noOfData = 0;
		Cursor cursor = null;
		try {
			// All three conditions must match. An error returns 0.
			cursor = _sqliteDB.rawQuery("select * from " + tableName + " where " + codeId
					+ " = ? AND " + subCateCode + "= ? AND " + productId
					+ "= ?", new String[] { String.valueOf(codeValue),
					subcateVal, productVal });

			if (cursor.getCount() != 0) {
				noOfData = cursor.getCount();
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return noOfData;
	}

	/**
	 * check availability of the data by two given columns and their values in
	 * the given table.
	 * 
	 * @param KEY_PRODUCT_ID
	 *            - column name which contain id of the product
	 * @param tableName
	 *            - name of the table
	 * @param codeValue
	 *            - value of the product id column
	 * @param codeId
	 *            - second column name of given table
	 * @param codeIDValue
	 *            - value of the second column
	 * @return number of matching records in the table
	 */
	public int checkRecordAvailabilityForShoppingList(String KEY_PRODUCT_ID,
			String tableName, String codeValue, String codeId,
			String codeIDValue) {

		int noOfData = 0;
		Cursor cursor = null;
		try {
			// Matches rows where both columns equal the given values. An error returns 0.
			cursor = _sqliteDB.rawQuery("select " + KEY_PRODUCT_ID + " from " + tableName
					+ " where " + KEY_PRODUCT_ID + " = ? and " + codeId + " = ?",
					new String[] { String.valueOf(codeValue), codeIDValue });

			if (cursor.getCount() != 0) {
				noOfData = cursor.getCount();
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return noOfData;
	}

	/**
	 * clear given table name from the database
	 * 
	 * @param clearTableName
	 *            - table name that want to clear in the database
	 * @return true if any row was deleted
	 */
	public boolean clearTable(String clearTableName) {
		return _sqliteDB.delete(clearTableName, null, null) > 0;
	}

	/**
	 * Needs open() first. The caller owns the returned cursor and must close it.
	 */
	public Cursor getAllNotificationData() {
		return _sqliteDB.rawQuery("SELECT * " + " FROM "
				+ DatabaseConstants.TABLE_NOTIFICATION_DATA, null);
	}

	/**
	 * Needs open() first. The caller owns the returned cursor and must close it.
	 */
	public Cursor getProfileData() {
		return _sqliteDB.rawQuery("SELECT * " + " FROM "
				+ DatabaseConstants.TABLE_PROFILE_DATA, null);
	}
}
