/*
 * Exercises ContentFragment outside the picker dialog: shown alone with its own listener, created
 * without a content type, and on the documents tab when leaving() is called.
 */
package com.brirelor.sphere.filepicker

import android.provider.MediaStore
import com.brirelor.sphere.filepicker.callbacks.OnFileSelectedListener
import com.brirelor.sphere.filepicker.example.idleUntil
import com.brirelor.sphere.filepicker.example.putMedia
import com.brirelor.sphere.filepicker.model.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ContentFragmentTest {

    @Test
    fun shownAloneReportsEveryToggle() {
        putMedia(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "_data" to "/sdcard/a.jpg")
        val received = mutableListOf<List<String>>()
        val listener = OnFileSelectedListener { files: List<File>, _ -> received += files.map { it.realPath } }
        val page = ContentFragment.getInstance(ContentFragment.ContentType.IMAGE, listener)
        page.showNow(openHost().supportFragmentManager, "alone")
        // The adapter is attached only once the loader has delivered its rows.
        idleUntil { page.recyclerView.adapter != null }
        page.recyclerView.tap(0)
        page.recyclerView.tap(0)
        // The first tap selects the only picture and reports it. The second deselects it and
        // reports an empty list rather than nothing.
        assertEquals(listOf(listOf("/sdcard/a.jpg"), emptyList()), received)
    }

    @Test
    fun shownWithoutATypeThrows() {
        val host = openHost()
        assertThrows(IllegalStateException::class.java) {
            ContentFragment().showNow(host.supportFragmentManager, "untyped")
        }
    }

    @Test
    fun leavingRunsOverPdfRows() {
        val files = MediaStore.Files.getContentUri("external")
        putMedia(files, "_data" to "/sdcard/report.pdf", "title" to "Report", "mime_type" to "application/pdf")
        val picker = openHost().picker
        // Tab 3 lists documents, and the test passes as long as leaving() does not throw over the
        // PDF row.
        picker.tab(3)
        (picker.pages[3].fragment as ContentFragment).leaving()
    }
}
