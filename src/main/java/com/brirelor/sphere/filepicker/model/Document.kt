/*
 * A File that also carries a display name; the factory takes it from the last segment of the
 * stored path.
 */
package com.brirelor.sphere.filepicker.model

import android.net.Uri
import com.brirelor.sphere.filepicker.ContentFragment

class Document(
    id: Int,
    uri: Uri,
    contentType: ContentFragment.ContentType,
    realPath: String,
    val name: String
) :
    File(
        id = id,
        contentType = contentType,
        uri = uri,
        realPath = realPath
    )
