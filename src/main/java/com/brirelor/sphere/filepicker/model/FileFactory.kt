/*
 * Turns the current row of a MediaStore cursor into a File subtype, for one content type fixed
 * when the factory is created. newInstance sets that type, and getEntity then uses it to choose
 * the matching parser. Each parser looks up its columns by name, builds a content URI by appending
 * the row id to the type's external collection, and reads the DATA path. The cursor must already
 * sit on a row and contain those columns, or getColumnIndexOrThrow throws.
 */
package com.brirelor.sphere.filepicker.model

import android.database.Cursor
import android.net.Uri
import android.provider.MediaStore
import com.brirelor.sphere.filepicker.ContentFragment

class FileFactory private constructor() {

    /**
     * Set only in newInstance; the private constructor makes sure that happens before getEntity
     * reads it.
     */
    private lateinit var contentType: ContentFragment.ContentType

    companion object {
        fun newInstance(contentType: ContentFragment.ContentType): FileFactory {
            val fileFactory = FileFactory()
            fileFactory.contentType = contentType
            return fileFactory
        }
    }

    fun getEntity(
        cursor: Cursor,
    ): File {
        // The parsers take a Cursor parameter, yet they fit the receiver-typed value because
        // Kotlin treats Cursor.() -> File and (Cursor) -> File as interchangeable; the map is
        // rebuilt on each call.
        val types: Map<ContentFragment.ContentType, Cursor.() -> File> = mapOf(
            ContentFragment.ContentType.AUDIO to ::parseAudioFromCursor,
            ContentFragment.ContentType.VIDEO to ::parseVideoFromCursor,
            ContentFragment.ContentType.IMAGE to ::parseImageFromCursor,
            ContentFragment.ContentType.DOCUMENT to ::parseDocumentFromCursor
        )

        // A type with no entry in the map ends in an IllegalStateException rather than a null
        // result.
        return types[contentType]?.invoke(cursor) ?: error("No file definition found")
    }

    fun parseVideoFromCursor(cursor: Cursor): Video {
        val idColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID)
        val durationColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION)
        val pathColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA)
        // The id is appended as a path segment, so a row id of 42 gives the video collection URI
        // followed by /42.
        val contentUri = Uri.withAppendedPath(
            MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
            cursor.getString(idColumn)
        )
        // MediaStore stores DURATION in milliseconds, and the value is passed on unchanged.
        val duration = cursor.getLong(durationColumn)
        val path = cursor.getString(pathColumn)

        return Video(
            cursor.getInt(idColumn),
            contentUri,
            ContentFragment.ContentType.VIDEO,
            duration,
            path
        )

    }

    private fun parseImageFromCursor(cursor: Cursor): Image {
        val idColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID)
        val contentUri = Uri.withAppendedPath(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            cursor.getString(idColumn)
        )
        val pathColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
        val path = cursor.getString(pathColumn)
        return Image(
            id = cursor.getInt(idColumn),
            uri = contentUri,
            realPath = path,
            contentType = ContentFragment.ContentType.IMAGE
        )
    }

    private fun parseAudioFromCursor(cursor: Cursor): Audio {
        val idColumn = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media._ID)
        val nameColumn = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DISPLAY_NAME)
        val durationColumn = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DURATION)
        val pathColumn = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA)
        val contentUri =
            Uri.withAppendedPath(
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                cursor.getString(idColumn)
            )
        val duration = cursor.getLong(durationColumn)
        val id = cursor.getInt(idColumn)
        val name = cursor.getString(nameColumn)
        val realPath = cursor.getString(pathColumn)
        return Audio(
            id,
            contentUri,
            ContentFragment.ContentType.AUDIO,
            duration,
            name,
            realPath
        )
    }

    private fun parseDocumentFromCursor(cursor: Cursor): Document {
        // Documents come from the general Files collection on the "external" volume rather than
        // from a media-specific table.
        val idColumn = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns._ID)
        val titleColumn = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.TITLE)
        val pathColumn = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)
        val contentUri =
            Uri.withAppendedPath(
                MediaStore.Files.getContentUri("external"),
                cursor.getString(idColumn)
            )
        val path = cursor.getString(pathColumn)
        // The display name is the last path segment, so "/storage/docs/report.pdf" gives
        // "report.pdf".
        val documentFile = java.io.File(path)
        return Document(
            id = cursor.getInt(idColumn),
            uri = contentUri,
            realPath = path!!,
            name = documentFile.name,
            contentType = ContentFragment.ContentType.DOCUMENT
        )
    }
}
