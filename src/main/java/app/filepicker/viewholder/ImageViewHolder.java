/*
 * Shows one image cell of a grid. The content type is fixed to IMAGE, the cell's views are looked
 * up by id, and bind loads the file's uri into the preview with Glide, center-cropped to fill the
 * cell.
 */
package app.filepicker.viewholder;

import android.database.Cursor;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.brirelor.sphere.filepicker.ContentFragment;
import com.brirelor.sphere.filepicker.R;
import com.brirelor.sphere.filepicker.adapters.BaseViewHolder;
import com.brirelor.sphere.filepicker.callbacks.InternalListCallBack;
import com.brirelor.sphere.filepicker.model.Image;
import com.bumptech.glide.Glide;

public class ImageViewHolder extends BaseViewHolder {


    public ImageViewHolder(@NonNull View itemView, Cursor cursor, InternalListCallBack callBack) {
        super(itemView, cursor, callBack, ContentFragment.ContentType.IMAGE);
        indicatorView = itemView.findViewById(R.id.iv_item_picture_content);
        thumbView = itemView.findViewById(R.id.cv_item_picture_content);
        selectView = itemView.findViewById(R.id.item_picture_container);
        setupClickListener();
    }

    @Override
    public void bind(Boolean selected, int position) {

        super.bind(selected, position);
        Image i = (Image) file;
        // The cast relies on the layout's preview id being an ImageView, and any other view type
        // throws here. Glide takes its context from the view it is given.
        Glide.with(indicatorView).load(i.getUri()).centerCrop().into((ImageView) indicatorView);
    }


}
