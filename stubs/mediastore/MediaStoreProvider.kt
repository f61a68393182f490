// Stand-in for the phone's MediaStore provider (authority "media"), which Robolectric does not have.
// Only the start example and the tests register it, and they add the rows a media scanner would.
// One SQLite table holds the audio rows of every volume; a row's Uri ends with its _id.
package mediastore

import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.provider.MediaStore
import java.io.File
import java.io.FileNotFoundException

class MediaStoreProvider : ContentProvider() {
    private lateinit var db: SQLiteDatabase

    override fun onCreate(): Boolean {
        // SQLiteDatabase.create(null) makes an in-memory database, so rows last only as long as
        // this provider, unlike the phone's MediaStore, which keeps them on disk.
        db = SQLiteDatabase.create(null)
        db.execSQL(
            "CREATE TABLE audio (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, title TEXT, mime_type TEXT," +
                " is_music INTEGER DEFAULT 0, is_ringtone INTEGER DEFAULT 0, is_notification INTEGER DEFAULT 0," +
                " is_alarm INTEGER DEFAULT 0)"
        )
        return true
    }

    /**
     * Any Uri under this authority, images or video as well as audio, reads the audio table,
     * whereas the phone's MediaStore picks the table from the Uri's path.
     */
    override fun query(uri: Uri, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?, sortOrder: String?): Cursor =
        db.query("audio", projection, where(uri, selection), args(uri, selectionArgs), null, null, sortOrder)

    override fun insert(uri: Uri, values: ContentValues?): Uri =
        ContentUris.withAppendedId(uri, db.insert("audio", null, values))

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?): Int =
        db.update("audio", values, where(uri, selection), args(uri, selectionArgs))

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?): Int =
        db.delete("audio", where(uri, selection), args(uri, selectionArgs))

    override fun getType(uri: Uri): String? = column(uri, MediaStore.MediaColumns.MIME_TYPE)

    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor {
        val path = column(uri, MediaStore.MediaColumns.DATA) ?: throw FileNotFoundException(uri.toString())
        return ParcelFileDescriptor.open(File(path), ParcelFileDescriptor.parseMode(mode))
    }

    private fun column(uri: Uri, name: String): String? =
        query(uri, arrayOf(name), null, null, null).use { if (it.moveToFirst()) it.getString(0) else null }

    private fun rowId(uri: Uri) = uri.lastPathSegment?.toLongOrNull()

    private fun where(uri: Uri, selection: String?): String? {
        if (rowId(uri) == null) return selection
        return if (selection == null) "_id = ?" else "($selection) AND _id = ?"
    }

    private fun args(uri: Uri, selectionArgs: Array<String>?): Array<String>? {
        val id = rowId(uri) ?: return selectionArgs
        return (selectionArgs ?: arrayOf()) + id.toString()
    }
}
