/*
 * Pairs a File with its list row; the id is random for each instance.
 */
package com.brirelor.sphere.filepicker.model

import java.util.UUID

data class SelectableFile(val file: File, val index: Int) {
    val id = UUID.randomUUID().toString()
}
