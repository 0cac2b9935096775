/*
 * An in-memory SQLite ContentProvider that answers MediaStore queries and inserts, with one table
 * per collection taken from the URI path.
 */
package mediastore

import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.net.Uri

/**
 * Stand-in for the device's media database (MediaStore): a ContentProvider for authority "media"
 * on an in-memory SQLite database, with a table for each collection that the picker queries.
 * Robolectric's own FakeMediaProvider keeps every collection in one table, so each tab would list
 * every row. Register with Robolectric.setupContentProvider(MediaStoreProvider::class.java, "media").
 */
class MediaStoreProvider : ContentProvider() {

    private lateinit var database: SQLiteDatabase

    override fun onCreate(): Boolean {
        database = SQLiteDatabase.create(null)
        for (table in TABLES.values) {
            database.execSQL(
                "CREATE TABLE $table (_id INTEGER PRIMARY KEY, _display_name TEXT, title TEXT," +
                    " _data TEXT, mime_type TEXT, duration INTEGER)"
            )
        }
        return true
    }

    override fun query(
        uri: Uri,
        projection: Array<String>?,
        selection: String?,
        selectionArgs: Array<String>?,
        sortOrder: String?
    ): Cursor = database.query(table(uri), projection, selection, selectionArgs, null, null, sortOrder)

    override fun insert(uri: Uri, values: ContentValues?): Uri =
        ContentUris.withAppendedId(uri, database.insertOrThrow(table(uri), null, values))

    override fun getType(uri: Uri): String? = null

    /**
     * Update throws here, and so does delete below, unlike the device's MediaStore provider, which
     * supports both.
     */
    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?): Int =
        throw UnsupportedOperationException()

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?): Int =
        throw UnsupportedOperationException()

    /** The collection is the path after the volume name, e.g. images/media in external/images/media. */
    private fun table(uri: Uri): String =
        TABLES[uri.pathSegments.drop(1).joinToString("/")]
            ?: throw IllegalArgumentException("Unknown URI $uri")

    companion object {
        private val TABLES = mapOf(
            "images/media" to "images",
            "video/media" to "video",
            "audio/media" to "audio",
            "file" to "files"
        )
    }
}
