/*
 * Shows a bottom-sheet dialog with four tabbed pages for images, video, audio and documents, each
 * a content fragment that reports its selection back to this picker through updateList. The picker
 * keeps the last reported files and their content type, and shows how many there are in a chip.
 * The accept button passes them to the listener from the settings and then closes the dialog.
 * Settings must be set, as getInstance does, before onActivityCreated runs, because that step
 * reads the listener and the tab color from them and throws when they are missing.
 */
package com.brirelor.sphere.filepicker

import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageButton
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager
import com.brirelor.sphere.filepicker.callbacks.OnFileSelectedListener
import com.brirelor.sphere.filepicker.model.File
import com.brirelor.sphere.filepicker.util.PageFragment
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.chip.Chip
import com.google.android.material.tabs.TabLayout

class FilePicker : BottomSheetDialogFragment(), View.OnClickListener, OnFileSelectedListener {

    var rootView: View? = null
    var tabLayout: TabLayout? = null
    var viewPager: ViewPager? = null
    var dismissButton: AppCompatImageButton?  = null
    var acceptButton: AppCompatImageButton? = null
    var selectedIndicator: Chip? = null
    /**
     * Filled once in init, so the index of each page here is also the index of its tab, which
     * setTabIcons relies on.
     */
    val pages: ArrayList<PageFragment> = ArrayList()
    /**
     * Together with contentType, this is written only by updateList and stays null until some page
     * reports a selection.
     */
    var selectedFiles: List<File>? = null
    var contentType: ContentFragment.ContentType? = null
    var listener: OnFileSelectedListener? = null

    var settings: FilePickerSettings? = null

    /**
     * Each content fragment gets this picker as its selection listener, and the order of the add
     * calls fixes the tab order: image, video, audio, document.
     */
    init {
        pages.add(
            PageFragment(
                ContentFragment.getInstance(
                    ContentFragment.ContentType.IMAGE,
                    this
                ), R.drawable.ic_pictures
            )
        )
        pages.add(
            PageFragment(
                ContentFragment.getInstance(
                    ContentFragment.ContentType.VIDEO,
                    this
                ), R.drawable.ic_video
            )
        )
        pages.add(
            PageFragment(
                ContentFragment.getInstance(
                    ContentFragment.ContentType.AUDIO,
                    this
                ), R.drawable.ic_audio
            )
        )
        pages.add(
            PageFragment(
                ContentFragment.getInstance(
                    ContentFragment.ContentType.DOCUMENT,
                    this
                ), R.drawable.ic_documents
            )
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        rootView = inflater.inflate(R.layout.file_picker_dialog_fragment, container, false)
        tabLayout = rootView!!.findViewById(R.id.tab_options)
        viewPager = rootView!!.findViewById(R.id.vp_fragment_file_picker_pages)
        dismissButton = rootView!!.findViewById(R.id.bt_file_picker_dialog_fragment_dismiss)
        dismissButton!!.setOnClickListener(this)
        acceptButton = rootView!!.findViewById(R.id.bt_file_picker_dialog_fragment_accept)
        acceptButton!!.setOnClickListener(this)
        selectedIndicator = rootView!!
            .findViewById(R.id.tv_fragment_file_picker_selected_elements_indicator)
        // The adapter is attached after the TabLayout is linked, and setTabIcons runs only after
        // that, since getTabAt gives null while no tabs exist and the safe calls would then set no
        // icons.
        tabLayout!!.setupWithViewPager(viewPager)
        val adapter = OptionsPagerAdapter(
            childFragmentManager, -2,
            pages, activity
        )
        viewPager!!.adapter = adapter
        setTabIcons()
        return rootView;
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        if(settings != null) {
            super.onActivityCreated(savedInstanceState)
            val mView = rootView
            // The inflated view's parent is the sheet container, which BottomSheetBehavior.from
            // needs in order to find the behavior.
            val parent = mView!!.parent as View
            parent.fitsSystemWindows = true
            val bottomSheetBehavior: BottomSheetBehavior<*> = BottomSheetBehavior.from(parent)
            mView.measure(
                View.MeasureSpec.UNSPECIFIED,
                View.MeasureSpec.UNSPECIFIED
            )
            val windowMetrics = DisplayMetrics()
            activity!!.windowManager.defaultDisplay.getRealMetrics(windowMetrics)
            val displayHeight = windowMetrics.heightPixels
            // The peek height is set to the full real display height, system bars included (for
            // example 2340 px on such a screen), so the sheet opens at full height.
            bottomSheetBehavior.peekHeight = displayHeight
            // Back presses and taps outside no longer close the sheet, so only the two buttons
            // handled in onClick dismiss it.
            isCancelable = false
            // Clearing the container's background leaves the inflated layout as the only thing
            // drawn behind the content.
            parent.background = null
            listener = settings?.listener
            // tabColor is a color int, and null falls back to the tab_color resource.
            if(settings?.tabColor != null) {
                tabLayout!!
                    .setBackgroundColor(settings?.tabColor!!)
            } else {
                tabLayout!!
                    .setBackgroundColor(
                        ContextCompat.getColor(context!!,R.color.tab_color)
                    )
            }
        } else {
            throw IllegalArgumentException("You have to set a settings property")
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.bt_file_picker_dialog_fragment_dismiss -> dismiss()
            R.id.bt_file_picker_dialog_fragment_accept -> {
                // Only the most recent report is forwarded, because each updateList call replaces
                // the earlier files and type.
                listener!!.updateList(selectedFiles, contentType)
                dismiss()
            }
        }
    }

    override fun updateList(files: List<File>, contentType: ContentFragment.ContentType) {
        // The text depends on the count: 0 gives the no_items_selected string, 1 gives the
        // singular format with 1, and 3 gives the plural format with 3.
        val selected: String = if (files.isEmpty()) getString(R.string.no_items_selected) else if (files.size == 1) String.format(
            getString(R.string.text_selected_items_format_singular), files.size
        ) else String.format(getString(R.string.text_selected_items_format_plural), files.size)

        selectedIndicator!!.text = selected
        selectedFiles = files
        this.contentType = contentType
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    fun setTabIcons() {
        for ((i, frag) in pages.withIndex()) {
            tabLayout?.getTabAt(i)?.setIcon(frag.iconRes)
        }
    }

    companion object {
        /**
         * Assigning settings here, before any lifecycle call, is what lets onActivityCreated pass
         * its null check.
         */
        fun getInstance(settings: FilePickerSettings) : FilePicker {
            val picker = FilePicker()
            picker.settings = settings
            // Kept across a rotation, so the settings and the pages are still there when the
            // activity is recreated.
            picker.retainInstance = true
            return picker
        }
    }
}
