/*
 * Receives a list of files together with the content type those files belong to.
 */
package com.brirelor.sphere.filepicker.callbacks;

import com.brirelor.sphere.filepicker.ContentFragment;
import com.brirelor.sphere.filepicker.model.File;

import java.util.List;

public interface OnFileSelectedListener  {

    void updateList(List<File> files, ContentFragment.ContentType contentType);

}
