/*
 * Keeps a SQLCipher-encrypted table that maps each order ID to a long date value, so orders can be
 * remembered and the old ones purged later. getInstance hands out one shared helper, and every
 * public method opens the database through openEncryptedDatabase, whose passphrase is derived from
 * the device identity. Writes first look up the row with findOrderRowId and then insert or update
 * it. deleteBeforeOrderDate picks the oldest expired order and passes it to deleteOrder, which
 * checks again that it exists before deleting. Most public methods catch and log database errors,
 * reporting them as false or null; isOrderExists lets them through.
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
public final class OrderCliperDdHelper extends SQLiteOpenHelper {

    private static String DATABASE_NAME = "ordercliperdata.db";    
    // CREATE TABLE
    private static String TABLE_NAME_ORDER_MAP = "sq_base_order_map";
    
    /**
     * orderId is UNIQUE, so a second insert for the same ID fails; insertOrUpdateOrderValue avoids
     * this by updating when a row already exists.
     */
    private static  String TABLE_NAME_ORDER_CREATE_SQL = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME_ORDER_MAP + " ( "
            + "id" + " INTEGER PRIMARY KEY AUTOINCREMENT, " + "orderId" + " VARCHAR(200) UNIQUE, " 
            + "orderDate" + " INTEGER );";
    
    /**
     * Passed to the superclass as the schema version; onUpgrade is only called when this number
     * rises above the version stored in the file.
     */
    private static int databaseVersion = 1;
    
    /**
     * Lazily created shared helper, guarded by the class lock in getInstance.
     */
    private static OrderCliperDdHelper instance = null;
                
    /**
     * Default constructor
     * 
     * @param context
     */
    public OrderCliperDdHelper(Context context) {
        super(context, DATABASE_NAME, null, databaseVersion);
    }
    
    /**
     * Gets the instance, in thread synchronized mode
     * 
     * @return
     */
    public static synchronized OrderCliperDdHelper getInstance() {
        // Built on the first call with the application context; every later call returns the same
        // object.
        if (instance == null) {
            instance = new OrderCliperDdHelper(SQApplication.getAppContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // endTransaction rolls back unless setTransactionSuccessful has run, so a failed CREATE
        // leaves no partial schema behind.
        db.beginTransaction();
        try {
            db.execSQL(TABLE_NAME_ORDER_CREATE_SQL);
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
        // The passphrase must come out the same on every call, or SQLCipher cannot decrypt the
        // existing file and opening it fails with an exception.
        String secret = DESEncrypt.encrypt(DeviceIdentity.getIdentity());
        return this.getWritableDatabase(secret);
    }
    
    /**
     * Finds the row ID of an order in database
     * 
     * @param key
     * @return
     */
    private long findOrderRowId(String key) {
        // Returns the row's primary key, or -1 when there is none. Exceptions are not caught here
        // and pass to the caller, while the finally block still closes the cursor.
        Cursor cursor = null;
        try {
            SQLiteDatabase database = openEncryptedDatabase();
            // A limit of "1" is enough because orderId is unique.
            cursor = database.query(TABLE_NAME_ORDER_MAP, new String[]{"id"}, "orderId" + "=?", 
                    new String[]{key}, null, null, null, "1");
            if (cursor.moveToFirst()) {
                return cursor.getLong(cursor.getColumnIndex("id"));
            }
            return -1; // create a new record
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
    
    /**
     * Inserts or updates the date of an order
     * 
     * @param key
     * @param value
     * @return
     */
    public synchronized boolean insertOrUpdateOrderValue(String key, Long value) {
        // Synchronized on the helper, so the lookup and the insert or update that follows it for
        // one key do not interleave with another call of this method.
        boolean success = true;
        try {
            SQLiteDatabase database = openEncryptedDatabase();
            
            // find the row id
            long rowId = findOrderRowId(key);
            // Example: for key "A1" with no row, the lookup gives -1 and both columns are
            // inserted. A later call with "A1" finds its id, and only orderDate is rewritten.
            ContentValues contentValues = new ContentValues();
            if (rowId == -1) {
                // create a new record
                contentValues.put("orderId", key);
                contentValues.put("orderDate",  value);
                long id = database.insert(TABLE_NAME_ORDER_MAP, null, contentValues);
                // insert returns the new row id, or -1 on failure, so only a positive id counts as
                // success.
                success = (id > 0);
            } else {
                // update an existing record
                contentValues.put("orderDate",  value);
                // On this path success stays true unless an exception is thrown; the count that
                // update returns is not inspected.
                database.update(TABLE_NAME_ORDER_MAP, contentValues, "id" + "=?", 
                                new String[]{String.valueOf(rowId)});
            }
        } catch (Exception e) {
            success = false;
            SQLog.d("OrderCliperDdHelper", "insertOrUpdateDataMapValue has exception " + e.getMessage());
        }
        return success;
    }
    
    /**
     * Gets the date of an order
     * 
     * @param key
     * @return
     */
    public Long getOrderDate(String key) {
    	// Returns null when the order is missing or the query fails, so callers tell an absent
    	// order from a stored date by null, not by zero.
    	Long value = null;
        Cursor cursor = null;
        try {
            SQLiteDatabase database = openEncryptedDatabase();
            cursor = database.query(TABLE_NAME_ORDER_MAP, new String[]{"orderDate"}, "orderId" + "=?",
                    new String[]{key}, null, null, null, null);
            if (cursor.moveToFirst()) {
                value = cursor.getLong(cursor.getColumnIndex("orderDate"));
            }
        } catch (Exception e) {
            SQLog.d("OrderCliperDdHelper", "getDataMapValue has exception " + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return value;
    }
    
    
    /**
     * 删除指定日期之前的数据（每次调用最多删除一条，始终返回false）
     * 
     * @param timeNow
     * @return
     */
    public boolean deleteBeforeOrderDate(Long timeNow) {
        Cursor cursor = null;
        try {
            SQLiteDatabase db = openEncryptedDatabase();
            // Rows are sorted by date ascending and only the first is used, so each call removes
            // at most the single oldest order dated strictly before timeNow. Example: with dates
            // 100, 200 and 300 and timeNow 250, the first call removes 100 and the second removes
            // 200.
            cursor = db.query(TABLE_NAME_ORDER_MAP, new String[]{"orderId"}, "orderDate<" + timeNow,
                     null, null, null, "orderDate ASC", null);
            if (cursor.moveToNext()) {
                String orderId = cursor.getString(cursor.getColumnIndex("orderId"));
                SQLog.d("OrderCliperDdHelper", "deleteBeforeOrderDate  order " +orderId);
                deleteOrder(orderId);
            } 
        } catch (Exception e) {
            SQLog.d("OrderCliperDdHelper", "deleteBeforeOrderDate has exception " + e.getMessage());
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        // Returns false on every path, whether or not a row was deleted.
        return false;
    }
    
    /**
     * 有就删除返回true，无返回false
     * 
     * @param orderId
     * @return
     */
    public boolean deleteOrder(String orderId) {
        boolean deleteSuccess = false;
        try {
            SQLiteDatabase db = openEncryptedDatabase();
            // The existence check runs its own query; delete then returns the number of rows
            // removed, which is at most one because orderId is unique.
            if (isOrderExists(orderId)){
            	long delete = db.delete(TABLE_NAME_ORDER_MAP, "orderId" + "=?", new String[]{orderId});
            	deleteSuccess = delete > 0? true:false;
            }            
        }catch (Exception e) {
            deleteSuccess = false;
            SQLog.d("OrderCliperDdHelper", "insertOrUpdateDataMapValue has exception " + e.getMessage());
        }
        return deleteSuccess;
    }
    
    /**
     * Checks if an order exists already
     * 
     * @param key
     * @return
     */
    public boolean isOrderExists(String key) {
        // -1 is the not-found marker from findOrderRowId. A lookup error is thrown from here
        // rather than turned into false.
        return findOrderRowId(key) != -1;
    }
}
