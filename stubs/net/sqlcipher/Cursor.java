/*
 * Stand-in for SQLCipher for Android's net.sqlcipher.Cursor. SQLCipher runs only with its Android
 * native library; this stand-in hands every call on to the platform's android.database cursor.
 */
package net.sqlcipher;

import android.database.CursorWrapper;

/**
 * A class here, while in SQLCipher Cursor is an interface.
 */
public class Cursor extends CursorWrapper {

    public Cursor(android.database.Cursor cursor) {
        super(cursor);
    }
}
