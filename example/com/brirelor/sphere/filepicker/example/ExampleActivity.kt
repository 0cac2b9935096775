/*
 * Hosts the picker dialog and prints each file it delivers. onCreate makes itself the listener of
 * fresh settings and shows a picker only when the fragment manager holds none under PICKER_TAG. A
 * picker restored after recreation gets the new settings instead, so results reach the live
 * activity.
 */
package com.brirelor.sphere.filepicker.example

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.brirelor.sphere.filepicker.ContentFragment
import com.brirelor.sphere.filepicker.FilePicker
import com.brirelor.sphere.filepicker.FilePickerSettings
import com.brirelor.sphere.filepicker.R
import com.brirelor.sphere.filepicker.callbacks.OnFileSelectedListener
import com.brirelor.sphere.filepicker.model.File

/**
 * Example host: an activity with a Material Components theme that opens the picker and prints
 * each file that the picker hands to its listener.
 */
open class ExampleActivity : AppCompatActivity(), OnFileSelectedListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is set before super.onCreate so it is in place when restored fragments and
        // their views are created.
        setTheme(R.style.Theme_MaterialComponents_Light_NoActionBar)
        super.onCreate(savedInstanceState)
        val settings = FilePickerSettings()
        settings.listener = this
        val shown = supportFragmentManager.findFragmentByTag(PICKER_TAG) as FilePicker?
        if (shown == null) {
            FilePicker.getInstance(settings).show(supportFragmentManager, PICKER_TAG)
        } else {
            // A picker kept across a rotation still holds the activity from before it.
            shown.settings = settings
        }
    }

    // The picker hands on null when accept is tapped before any file was selected.
    override fun updateList(files: List<File>?, contentType: ContentFragment.ContentType?) {
        for (file in files.orEmpty()) {
            println("Picked ${file.realPath} ($contentType)")
        }
    }

    companion object {
        /**
         * The tests look the picker up under this same tag.
         */
        const val PICKER_TAG = "picker"
    }
}
