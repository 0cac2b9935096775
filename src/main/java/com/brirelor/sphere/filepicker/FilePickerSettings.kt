/*
 * Holds the selection callback and an optional tab color for the picker.
 */
package com.brirelor.sphere.filepicker

import com.brirelor.sphere.filepicker.callbacks.OnFileSelectedListener

class FilePickerSettings {

    lateinit var listener : OnFileSelectedListener
    var tabColor : Int?  = null
}
