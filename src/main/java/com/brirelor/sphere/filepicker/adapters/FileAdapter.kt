/*
 * Shows the rows of one media cursor in a RecyclerView and keeps track of which rows the user has
 * picked. Each holder is built for the adapter's single content type, and audio and document rows
 * share the audio layout and holder. Holders receive the cursor and this adapter as their internal
 * callback, which they use to report taps. The selection list keeps the order in which rows were
 * picked, and each toggle sends every selected file to the external listener.
 */
package com.brirelor.sphere.filepicker.adapters

import android.database.Cursor
import android.util.Log
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.filepicker.viewholder.AudioViewHolder
import app.filepicker.viewholder.ImageViewHolder
import app.filepicker.viewholder.VideoViewHolder
import com.brirelor.sphere.filepicker.ContentFragment
import com.brirelor.sphere.filepicker.R
import com.brirelor.sphere.filepicker.callbacks.InternalListCallBack
import com.brirelor.sphere.filepicker.callbacks.OnFileSelectedListener
import com.brirelor.sphere.filepicker.model.SelectableFile

class FileAdapter(
    private val cursor: Cursor?,
    private val contentType: ContentFragment.ContentType,
    private val externalListener: OnFileSelectedListener
) :
    RecyclerView.Adapter<BaseViewHolder>(), InternalListCallBack {

    /**
     * Holds entries in the order they were picked and matches them to rows by
     * SelectableFile.index, so a row appears here at most once.
     */
    private val selectedFiles: ArrayList<SelectableFile> = arrayListOf()

    /**
     * The holder kind comes only from the adapter's contentType, so viewType is not consulted.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val inflater = LayoutInflater.from(parent.context)

        val holder: BaseViewHolder =
            when (contentType) {
                ContentFragment.ContentType.IMAGE -> {
                    val view = inflater.inflate(R.layout.sphere_item_picture, parent, false)
                    ImageViewHolder(view, cursor, this)
                }
                ContentFragment.ContentType.VIDEO -> {
                    val view = inflater.inflate(R.layout.sphere_item_video, parent, false)
                    VideoViewHolder(view, cursor, this)
                }
                ContentFragment.ContentType.AUDIO -> {
                    val view = inflater.inflate(R.layout.sphere_item_audio, parent, false)
                    // The content type is passed so that the shared audio holder can tell audio
                    // rows from document rows.
                    AudioViewHolder(view, cursor, this, ContentFragment.ContentType.AUDIO)
                }
                ContentFragment.ContentType.DOCUMENT -> {
                    val view = inflater.inflate(R.layout.sphere_item_audio, parent, false)
                    AudioViewHolder(view, cursor, this, ContentFragment.ContentType.DOCUMENT)
                }
            }

        Log.d("CursorCount", "$contentType ${cursor?.count}")

        return holder
    }

    /**
     * Every row reports the same type, so RecyclerView keeps a single pool of holders.
     */
    override fun getItemViewType(position: Int): Int {
        return contentType.type
    }

    /**
     * The second argument is the row's place in the pick order, for example 2 for the third row
     * picked; when the row is unselected, indexOf(null) gives -1.
     */
    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        val file = selectedFiles.firstOrNull {
            (holder.adapterPosition) == it.index
        }
        holder.bind(
            file != null,
            selectedFiles.indexOf(file)
        )
    }

    /**
     * A null cursor gives an empty list.
     */
    override fun getItemCount(): Int {
        return cursor?.count ?: 0
    }

    /**
     * Toggles selection by row index: a matching entry is removed, otherwise the new one is
     * appended. Matching uses index rather than id, because every SelectableFile gets a fresh
     * random id.
     */
    override fun onFileSelected(position: Int, selectableFile: SelectableFile): Int {
        // if file is selected
        val selected = selectedFiles.firstOrNull { selectedFile ->
            selectableFile.index == selectedFile.index
        }
        selected?.let {
            selectedFiles.remove(it)
            // A removal shifts the later entries down one place, so the remaining rows are rebound
            // to show their new order; for example, removing 4 from [4, 7, 9] moves 7 to place 0.
            selectedFiles.forEach { file ->
                notifyItemChanged(file.index)
            }
        } ?: kotlin.run {
            selectedFiles.add(selectableFile)
        }
        // After an add this is the new entry's place; after a removal it is size minus one, which
        // is -1 once nothing is selected.
        val lastPosition = selectedFiles.lastIndex
        Log.d("Selected", "$position: $selectableFile")
        // The listener gets a new list built from the current selection on every toggle.
        externalListener.updateList(
            ArrayList(selectedFiles.map { it.file }),
            contentType
        )
        return lastPosition
    }

}
