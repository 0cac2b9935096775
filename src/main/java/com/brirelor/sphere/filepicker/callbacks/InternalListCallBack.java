/*
 * Lets a view holder report a tapped file and get back its selection index.
 */
package com.brirelor.sphere.filepicker.callbacks;

import com.brirelor.sphere.filepicker.model.SelectableFile;

public interface InternalListCallBack {
    int onFileSelected(int position, SelectableFile selectableFile);
}
