/*
 * Keeps an encrypted key-value store in a SQLCipher table, where each string key maps to one text
 * value. getInstance hands out one shared helper built on the application context. Every public
 * method opens the database through openEncryptedDatabase, using a passphrase derived from the
 * device identity. insertOrUpdateDataMapValue and isKeyExists both rely on findRowId to tell an
 * existing key from a new one. getDataMapValue reads the value back and returns null when the key
 * is missing or the read fails.
 */
package com.solvetec.froadsqbk.base.libs.persistance;

import android.content.ContentValues;
import android.content.Context;

import com.solvetec.froadsqbk.base.libs.SQApplication;
import com.solvetec.froadsqbk.base.libs.device.DeviceIdentity;
import com.solvetec.froadsqbk.base.libs.modules.encrypt.DESEncrypt;
import com.solvetec.froadsqbk.base.libs.utils.SQLog;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

/**
 * sqcipher helper
 * 
 *
 */
public final class SqlCliperDdHelper extends SQLiteOpenHelper {

    private static String DATABASE_NAME = "cliperdata.db";    
    // CREATE TABLE
    private static String TABLE_NAME = "sq_base_data_map";
    private static String COL_ID = "id";
    private static String COL_KEY = "key";
    private static String COL_VALUE = "value";
    /**
     * key is UNIQUE, so a second row for the same key cannot be inserted; the writer updates the
     * existing row instead.
     */
    private static String CREATE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ( "
            + COL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " + COL_KEY + " VARCHAR(200) UNIQUE, " 
            + COL_VALUE + " TEXT );";
    
    /**
     * With an empty onUpgrade, raising this number would open an existing file without changing
     * its schema.
     */
    private static int databaseVersion = 1;
    
    private static SqlCliperDdHelper instance = null;
                
    /**
     * Default constructor
     * 
     * @param context
     */
    public SqlCliperDdHelper(Context context) {
        super(context, DATABASE_NAME, null, databaseVersion);
    }
    
    /**
     * Gets the instance, in thread synchronized mode
     * 
     * @return
     */
    public static synchronized SqlCliperDdHelper getInstance() {
        // Lazily creates the shared helper under the class lock, so concurrent first calls build
        // only one instance.
        if (instance == null) {
            instance = new SqlCliperDdHelper(SQApplication.getAppContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // endTransaction rolls back unless setTransactionSuccessful has run, so a failed CREATE
        // leaves no partial table.
        db.beginTransaction();
        try {
            db.execSQL(CREATE_TABLE_SQL);            
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // do nothing now
    }   
    
    /**
     * Gets the encrypted database instance
     * 
     * @return
     */
    private SQLiteDatabase openEncryptedDatabase() {
        // The passphrase must be identical on every call, or SQLCipher cannot decrypt the file
        // created earlier and opening it throws.
        String secret = DESEncrypt.encrypt(DeviceIdentity.getIdentity());
        return this.getWritableDatabase(secret);
    }
    
    /**
     * Finds the row ID of a cipher key in database
     * 
     * @param key
     * @return
     */
    private long findRowId(String key) {
        // Returns the row's primary key, or -1 when the key is absent. Query errors are not caught
        // here and reach the caller, while the cursor is still closed.
        Cursor cursor = null;
        try {
            SQLiteDatabase database = openEncryptedDatabase();
            cursor = database.query(TABLE_NAME, new String[]{COL_ID}, COL_KEY + "=?", 
                    new String[]{key}, null, null, null, "1");
            if (cursor.moveToFirst()) {
                return cursor.getLong(cursor.getColumnIndex(COL_ID));
            }
            return -1; // create a new record
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
    
    /**
     * Inserts or updates data mapping
     * 
     * @param key
     * @param value
     * @return
     */
    public boolean insertOrUpdateDataMapValue(String key, String value) {
        boolean success = true;
        try {
            SQLiteDatabase database = openEncryptedDatabase();
            
            // find the row id
            long rowId = findRowId(key);
            // Example: if key "token" is absent, rowId is -1 and both key and value are inserted.
            // Storing "token" again finds its id and overwrites only value.
            ContentValues contentValues = new ContentValues();
            if (rowId == -1) {
                // create a new record
                contentValues.put(COL_KEY, key);
                contentValues.put(COL_VALUE,  value);
                long id = database.insert(TABLE_NAME, null, contentValues);
                // insert returns -1 on failure, so only a positive row id counts as success.
                success = (id > 0);
            } else {
                // update an existing record
                contentValues.put(COL_VALUE,  value);
                // On this path success stays true unless an exception is thrown; the count of
                // updated rows is not checked.
                database.update(TABLE_NAME, contentValues, COL_ID + "=?", 
                                new String[]{String.valueOf(rowId)});
            }
        } catch (Exception e) {
            success = false;
            SQLog.d("SqlCliperDdHelper", "insertOrUpdateDataMapValue has exception " + e.getMessage());
        }
        return success;
    }
    
    /**
     * Gets data  value by key
     * 
     * @param key
     * @return
     */
    public String getDataMapValue(String key) {
        // Stays null when the key is missing, when the query throws, or when the stored value
        // itself is SQL NULL.
        String value = null;
        Cursor cursor = null;
        try {
            SQLiteDatabase database = openEncryptedDatabase();
            cursor = database.query(TABLE_NAME, new String[]{COL_VALUE}, COL_KEY + "=?",
                    new String[]{key}, null, null, null, null);
            if (cursor.moveToFirst()) {
                value = cursor.getString(cursor.getColumnIndex(COL_VALUE));
            }
        } catch (Exception e) {
            SQLog.d("SqlCliperDdHelper", "getDataMapValue has exception " + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return value;
    }
    
    /**
     * Checks if a cipher key exists already
     * 
     * @param key
     * @return
     */
    public boolean isKeyExists(String key) {
        // A lookup failure propagates as an exception here instead of becoming false.
        return findRowId(key) != -1;
    }
}
