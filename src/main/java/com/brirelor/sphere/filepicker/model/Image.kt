package com.brirelor.sphere.filepicker.model

import android.net.Uri
import com.brirelor.sphere.filepicker.ContentFragment

/**
 * The parameter named path carries the content URI.
 */
class Image(
    id: Int,
    path: Uri,
    contentType: ContentFragment.ContentType,
    realPath: String
) :
    File(
        id = id,
        contentType = contentType,
        uri = path,
        realPath = realPath
    )
