package com.brirelor.sphere.filepicker

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.provider.MediaStore
import android.view.View
import android.widget.CheckBox
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import app.filepicker.viewholder.AudioViewHolder
import app.filepicker.viewholder.VideoViewHolder
import com.brirelor.sphere.filepicker.example.idleUntil
import com.brirelor.sphere.filepicker.example.putMedia
import com.brirelor.sphere.filepicker.util.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class FilePickerTest {

    private fun putImage(path: String) = putMedia(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "_data" to path)

    @Test
    fun opensFourTabsWithIconsAndTheTabColour() {
        val host = openHost()
        val tabs = host.picker.tabLayout!!
        // createdFromResId tells which drawable each tab icon was made from, giving the order
        // pictures, video, audio, documents.
        val icons = (0 until tabs.tabCount).map { shadowOf(tabs.getTabAt(it)!!.icon).createdFromResId }
        assertEquals(listOf(R.drawable.ic_pictures, R.drawable.ic_video, R.drawable.ic_audio, R.drawable.ic_documents), icons)
        // Without a tabColor in the settings, the strip takes R.color.tab_color.
        assertEquals(ContextCompat.getColor(host, R.color.tab_color), (tabs.background as ColorDrawable).color)

        val settings = FilePickerSettings()
        settings.listener = host
        settings.tabColor = Color.MAGENTA
        val coloured = FilePicker.getInstance(settings)
        coloured.showNow(host.supportFragmentManager, "coloured")
        assertEquals(Color.MAGENTA, (coloured.tabLayout!!.background as ColorDrawable).color)

        // A picker made with the bare constructor has no settings, and showing it throws.
        assertThrows(IllegalArgumentException::class.java) {
            FilePicker().showNow(host.supportFragmentManager, "bare")
        }
    }

    @Test
    fun picturesListNewestFirstInThreeColumns() {
        putImage("/sdcard/DCIM/old.jpg")
        // This row is inserted second, so it has the larger _id and is expected at position 0.
        putImage("/sdcard/DCIM/new.jpg")
        val list = openHost().picker.tab(0)
        assertEquals(2, list.adapter!!.itemCount)
        assertEquals(3, (list.layoutManager as GridLayoutManager).spanCount)
        assertEquals("/sdcard/DCIM/new.jpg", list.row(0).file.realPath)
        assertEquals("/sdcard/DCIM/old.jpg", list.row(1).file.realPath)
    }

    @Test
    fun videosShowTheirDuration() {
        putMedia(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "_data" to "/sdcard/clip.mp4", "duration" to 125000)
        val row = openHost().picker.tab(1).row(0) as VideoViewHolder
        // Comparing with Duration keeps this test on the displayed value only; 125000 ms reads
        // 02:05.
        assertEquals(Duration(125000).toString(), row.durationText.text.toString())
    }

    @Test
    fun audioShowsNameAndDuration() {
        putMedia(
            MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
            "_data" to "/sdcard/song.mp3", "_display_name" to "Song", "duration" to 3725000
        )
        val row = openHost().picker.tab(2).row(0) as AudioViewHolder
        assertEquals("Song", row.nameText.text.toString())
        // 3725000 ms is 1 h 2 min 5 s, shown as 01:02:05.
        assertEquals(Duration(3725000).toString(), row.durationText.text.toString())
    }

    @Test
    fun documentsListOnlyPdfsNamedByTheirPath() {
        val files = MediaStore.Files.getContentUri("external")
        putMedia(files, "_data" to "/sdcard/Docs/report.pdf", "title" to "Report", "mime_type" to "application/pdf")
        putMedia(files, "_data" to "/sdcard/Docs/notes.txt", "title" to "Notes", "mime_type" to "text/plain")
        // The text/plain row is left out, so only the PDF is counted.
        val list = openHost().picker.tab(3)
        assertEquals(1, list.adapter!!.itemCount)
        // Documents reuse the audio row. The name comes from the last segment of _data, not from
        // the title, and the duration view is hidden.
        val row = list.row(0) as AudioViewHolder
        assertEquals("report.pdf", row.nameText.text.toString())
        assertEquals(View.GONE, row.durationText.visibility)
    }

    @Test
    fun tappingCellsSelectsInOrderAndDeselects() {
        putImage("/sdcard/a.jpg")
        putImage("/sdcard/b.jpg")
        val host = openHost()
        val chip = host.picker.selectedIndicator!!
        val list = host.picker.tab(0)
        // Trace: selecting a gives the singular chip for 1, and b makes 2 and shows position 2.
        // Dropping a renumbers b to 1, and dropping b leaves none selected.
        list.tap(0)
        assertEquals(host.getString(R.string.text_selected_items_format_singular, 1), chip.text.toString())
        list.tap(1)
        assertEquals(host.getString(R.string.text_selected_items_format_plural, 2), chip.text.toString())
        assertEquals("2", list.row(1).positionText.text.toString())
        list.tap(0)
        assertEquals("1", list.row(1).positionText.text.toString())
        list.tap(1)
        assertEquals(host.getString(R.string.no_items_selected), chip.text.toString())
    }

    @Test
    fun tickingAndUntickingARowCheckBox() {
        putMedia(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "_data" to "/sdcard/a.mp3", "_display_name" to "A", "duration" to 1000)
        val host = openHost()
        val chip = host.picker.selectedIndicator!!
        val list = host.picker.tab(2)
        list.tap(0)
        // On audio rows the position view is a CheckBox, so selection shows as a tick instead of a
        // number.
        assertTrue((list.row(0).positionText as CheckBox).isChecked)
        assertEquals(host.getString(R.string.text_selected_items_format_singular, 1), chip.text.toString())
        list.tap(0)
        assertFalse((list.row(0).positionText as CheckBox).isChecked)
        assertEquals(host.getString(R.string.no_items_selected), chip.text.toString())
    }

    @Test
    fun acceptHandsTheSelectionToTheListenerAndCloses() {
        putImage("/sdcard/a.jpg")
        val host = openHost()
        val picker = host.picker
        picker.tab(0).tap(0)
        picker.acceptButton!!.performClick()
        // Dismissal completes on the looper, so the check waits for the fragment to be removed.
        idleUntil { !picker.isAdded }
        assertEquals(1, host.received.size)
        assertEquals(listOf("/sdcard/a.jpg"), host.received[0].first!!.map { it.realPath })
        assertEquals(ContentFragment.ContentType.IMAGE, host.received[0].second)
    }

    @Test
    fun keepsWorkingAfterARotation() {
        putImage("/sdcard/a.jpg")
        val activity = Robolectric.buildActivity(RecordingHost::class.java).setup()
        val picker = activity.get().picker
        picker.tab(0)
        // Recreation keeps the same FilePicker instance, and ExampleActivity.onCreate hands it
        // settings naming the new activity. The result therefore lands in host, and single() shows
        // there was exactly one call.
        activity.recreate()
        val host = activity.get()
        assertSame(picker, host.picker)
        picker.tab(0).tap(0)
        picker.acceptButton!!.performClick()
        idleUntil { !picker.isAdded }
        assertEquals(listOf("/sdcard/a.jpg"), host.received.single().first!!.map { it.realPath })
    }

    @Test
    fun dismissClosesWithoutCallingTheListener() {
        val host = openHost()
        val picker = host.picker
        picker.dismissButton!!.performClick()
        idleUntil { !picker.isAdded }
        // Dismiss closes without calling updateList, unlike accept.
        assertTrue(host.received.isEmpty())
    }
}
