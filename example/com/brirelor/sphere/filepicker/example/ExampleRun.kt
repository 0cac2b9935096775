package com.brirelor.sphere.filepicker.example

import android.content.ContentValues
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import com.brirelor.sphere.filepicker.ContentFragment
import com.brirelor.sphere.filepicker.FilePicker
import mediastore.MediaStoreProvider
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Runs the example under Robolectric: puts two pictures into the MediaStore stand-in, opens the
 * host, taps the first picture and accept as a user would. The host prints what it receives.
 * Start it with: mvn -q test -Dtest=ExampleRun
 */
@RunWith(RobolectricTestRunner::class)
class ExampleRun {

    @Test
    fun pickAPicture() {
        putMedia(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "_data" to "/sdcard/DCIM/beach.jpg")
        putMedia(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "_data" to "/sdcard/DCIM/forest.jpg")
        val host = Robolectric.buildActivity(ExampleActivity::class.java).setup().get()
        val picker = host.supportFragmentManager.findFragmentByTag(ExampleActivity.PICKER_TAG) as FilePicker
        // Page 0 is the pictures tab.
        val pictures = picker.pages[0].fragment as ContentFragment
        // The list has no row until the loader's result is delivered on the main looper.
        idleUntil { pictures.recyclerView?.findViewHolderForAdapterPosition(0) != null }
        pictures.recyclerView.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        picker.acceptButton!!.performClick()
    }
}

/** Puts one row into a collection of the MediaStore stand-in, registering it on first use. */
fun putMedia(collection: Uri, vararg columns: Pair<String, Any>): Uri {
    val resolver = RuntimeEnvironment.getApplication().contentResolver
    val client = resolver.acquireContentProviderClient("media")
    if (client?.localContentProvider !is MediaStoreProvider) {
        Robolectric.setupContentProvider(MediaStoreProvider::class.java, "media")
    }
    client?.close()
    val values = ContentValues()
    for ((column, value) in columns) {
        // Values go in as text, and SQLite's column affinity stores numeric text as a number in
        // the INTEGER duration column.
        values.put(column, value.toString())
    }
    return resolver.insert(collection, values)!!
}

/** Runs the main looper until the condition holds: the picker's loaders query on another thread. */
fun idleUntil(condition: () -> Boolean) {
    // 500 rounds with a 10 ms sleep give about the 5 s named in the failure.
    repeat(500) {
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) {
            return
        }
        Thread.sleep(10)
    }
    throw AssertionError("Condition not met after 5 s")
}
