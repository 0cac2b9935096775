/*
 * Base record for a media item, holding its row id, content URI, type and filesystem path;
 * extension starts as null.
 */
package com.brirelor.sphere.filepicker.model

import android.net.Uri
import com.brirelor.sphere.filepicker.ContentFragment

open class File(
    var id: Int,
    var uri: Uri,
    var contentType: ContentFragment.ContentType,
    val realPath: String
) {
    var extension: String? = null
}
