/*
 * Test helpers around the example host. RecordingHost keeps every listener call, and the
 * extensions open a tab, fetch a row and tap it, each waiting on the main looper for the picker's
 * loaders and rebinding to finish.
 */
package com.brirelor.sphere.filepicker

import androidx.recyclerview.widget.RecyclerView
import com.brirelor.sphere.filepicker.adapters.BaseViewHolder
import com.brirelor.sphere.filepicker.example.ExampleActivity
import com.brirelor.sphere.filepicker.example.idleUntil
import com.brirelor.sphere.filepicker.model.File
import org.robolectric.Robolectric

/** The example host, recording what the picker hands to its listener. */
class RecordingHost : ExampleActivity() {
    val received = mutableListOf<Pair<List<File>?, ContentFragment.ContentType?>>()

    override fun updateList(files: List<File>?, contentType: ContentFragment.ContentType?) {
        received += files to contentType
    }

    /**
     * Looked up on each access, so after recreation it reads the current fragment manager.
     */
    val picker get() = supportFragmentManager.findFragmentByTag(PICKER_TAG) as FilePicker
}

/**
 * setup() runs the activity through resume, so onCreate has already shown the picker.
 */
fun openHost(): RecordingHost = Robolectric.buildActivity(RecordingHost::class.java).setup().get()

/** Turns the picker to a tab and waits until its loader has filled the list. */
fun FilePicker.tab(index: Int): RecyclerView {
    viewPager!!.currentItem = index
    val page = pages[index].fragment as ContentFragment
    idleUntil { page.recyclerView?.adapter != null }
    return page.recyclerView
}

fun RecyclerView.row(position: Int): BaseViewHolder {
    idleUntil { findViewHolderForAdapterPosition(position) != null }
    return findViewHolderForAdapterPosition(position) as BaseViewHolder
}

/** Taps a row as a user would, then lets the list rebind. */
fun RecyclerView.tap(position: Int) {
    row(position).selectView.performClick()
    // Waiting here means the next row() call sees the holder rebound after the selection changed.
    idleUntil { !isComputingLayout && !hasPendingAdapterUpdates() }
}
