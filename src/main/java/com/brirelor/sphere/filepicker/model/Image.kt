/*
 * A File with no extra fields, so image entries can be told apart by their class.
 */
package com.brirelor.sphere.filepicker.model

import android.net.Uri
import com.brirelor.sphere.filepicker.ContentFragment

class Image(
    id: Int,
    uri: Uri,
    contentType: ContentFragment.ContentType,
    realPath: String
) :
    File(
        id = id,
        contentType = contentType,
        uri = uri,
        realPath = realPath
    )
