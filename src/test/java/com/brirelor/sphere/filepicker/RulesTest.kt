/*
 * Checks the picker's rules away from the dialog: Duration text, grid offsets, cursor rows turned
 * into models, and selection toggling. Each case builds its input by hand, as a fake RecyclerView
 * or a one-row MatrixCursor, so no loader or layout is involved.
 */
package com.brirelor.sphere.filepicker

import android.database.MatrixCursor
import android.graphics.Rect
import android.provider.MediaStore
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.brirelor.sphere.filepicker.adapters.FileAdapter
import com.brirelor.sphere.filepicker.callbacks.OnFileSelectedListener
import com.brirelor.sphere.filepicker.model.Audio
import com.brirelor.sphere.filepicker.model.Document
import com.brirelor.sphere.filepicker.model.File
import com.brirelor.sphere.filepicker.model.FileFactory
import com.brirelor.sphere.filepicker.model.Image
import com.brirelor.sphere.filepicker.model.SelectableFile
import com.brirelor.sphere.filepicker.model.Video
import com.brirelor.sphere.filepicker.util.Duration
import com.brirelor.sphere.filepicker.util.FairSpaceItemDecoration
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class RulesTest {

    @Test
    fun durationFormats() {
        // 999 ms is under a second and shows 00:00, and 125000 ms is 2 min 5 s. Hours appear only
        // in the 3725000 ms case, which is 1 h 2 min 5 s.
        assertEquals("00:00", Duration(999).toString())
        assertEquals("02:05", Duration(125_000).toString())
        assertEquals("01:02:05", Duration(3_725_000).toString())
    }

    private fun offsets(decoration: FairSpaceItemDecoration, position: Int): List<Int> {
        // Overriding getChildAdapterPosition lets the decoration see any position without a layout
        // pass.
        val parent = object : RecyclerView(RuntimeEnvironment.getApplication()) {
            override fun getChildAdapterPosition(child: View) = position
        }
        val rect = Rect()
        decoration.getItemOffsets(rect, View(parent.context), parent, RecyclerView.State())
        return listOf(rect.left, rect.top, rect.right, rect.bottom)
    }

    @Test
    fun fairSpaceOffsetsWithAndWithoutEdges() {
        // Spacing 12 over 3 columns: each cell's left plus right is 16 with edges and 8 without,
        // so all columns stay equally wide. With edges, position 0 gets the full 12 left and top,
        // position 5 (column 2) gets 12 right, and every row gets 12 below.
        val edges = FairSpaceItemDecoration(12, 3, true)
        assertEquals(listOf(12, 12, 4, 12), offsets(edges, 0))
        assertEquals(listOf(4, 0, 12, 12), offsets(edges, 5))
        val inner = FairSpaceItemDecoration(12, 3, false)
        assertEquals(listOf(0, 0, 8, 0), offsets(inner, 0))
        // Without edges, only rows after the first get a top offset: position 4, column 1 of row
        // 1, gets 12 above and 4 on each side.
        assertEquals(listOf(4, 12, 4, 0), offsets(inner, 4))
    }

    private fun entity(type: ContentFragment.ContentType, vararg row: Pair<String, Any>): File {
        val cursor = MatrixCursor(row.map { it.first }.toTypedArray())
        cursor.addRow(row.map { it.second }.toTypedArray())
        // The factory reads the current row, so the cursor is moved onto it first.
        cursor.moveToFirst()
        return FileFactory.newInstance(type).getEntity(cursor)
    }

    @Test
    fun fileFactoryTurnsEachRowIntoItsModel() {
        val image = entity(ContentFragment.ContentType.IMAGE, "_id" to 7, "_data" to "/p.jpg") as Image
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.buildUpon().appendPath("7").build(), image.uri)
        val video = entity(ContentFragment.ContentType.VIDEO, "_id" to 8, "duration" to 5000L, "_data" to "/v.mp4") as Video
        assertEquals(listOf<Any>(8, 5000L, "/v.mp4"), listOf(video.id, video.duration, video.realPath))
        val audio = entity(
            ContentFragment.ContentType.AUDIO,
            "_id" to 9, "_display_name" to "Song", "duration" to 6000L, "_data" to "/s.mp3"
        ) as Audio
        assertEquals(listOf<Any>(9, "Song", 6000L, "/s.mp3"), listOf(audio.id, audio.name, audio.duration, audio.realPath))
        val document = entity(
            ContentFragment.ContentType.DOCUMENT, "_id" to 10, "title" to "Report", "_data" to "/docs/report.pdf"
        ) as Document
        // The document name is the last segment of _data, not the title column.
        assertEquals("report.pdf", document.name)
        assertEquals(MediaStore.Files.getContentUri("external").buildUpon().appendPath("10").build(), document.uri)
    }

    @Test
    fun fileAdapterTogglesAndReturnsTheLastIndex() {
        val received = mutableListOf<List<File>>()
        val listener = OnFileSelectedListener { files: List<File>, _ -> received += files }
        val adapter = FileAdapter(null, ContentFragment.ContentType.IMAGE, listener)
        val first = SelectableFile(entity(ContentFragment.ContentType.IMAGE, "_id" to 1, "_data" to "/1"), 0)
        val second = SelectableFile(entity(ContentFragment.ContentType.IMAGE, "_id" to 2, "_data" to "/2"), 1)
        assertEquals(0, adapter.onFileSelected(0, first))
        assertEquals(1, adapter.onFileSelected(1, second))
        // A copy of first deselects it, so selection matches equal files rather than the same
        // object. The return is the index of the last selected file: 0 once only second is left,
        // and -1 once nothing is.
        assertEquals(0, adapter.onFileSelected(0, first.copy()))
        assertEquals(listOf(second.file), received.last())
        assertEquals(-1, adapter.onFileSelected(1, second))
        assertEquals(emptyList<File>(), received.last())
    }
}
