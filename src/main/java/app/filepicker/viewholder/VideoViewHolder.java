/*
 * Shows one video cell of a grid. The content type is fixed to VIDEO and the cell's views,
 * including a duration label, are looked up by id. bind loads a center-cropped frame from the
 * video's uri with Glide and writes the duration formatted by Duration.
 */
package app.filepicker.viewholder;

import android.database.Cursor;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import com.brirelor.sphere.filepicker.ContentFragment;
import com.brirelor.sphere.filepicker.R;
import com.brirelor.sphere.filepicker.adapters.BaseViewHolder;
import com.brirelor.sphere.filepicker.callbacks.InternalListCallBack;
import com.brirelor.sphere.filepicker.model.Video;
import com.brirelor.sphere.filepicker.util.Duration;
import com.bumptech.glide.Glide;

public class VideoViewHolder extends BaseViewHolder {


    public AppCompatTextView durationText;

    public VideoViewHolder(@NonNull View itemView, Cursor cursor, InternalListCallBack callBack) {
        super(itemView, cursor, callBack, ContentFragment.ContentType.VIDEO);
        indicatorView = itemView.findViewById(R.id.iv_item_video_content);
        thumbView = itemView.findViewById(R.id.cv_item_video_content);
        selectView = itemView.findViewById(R.id.item_video_container);
        durationText = itemView.findViewById(R.id.tv_item_video_duration);
        setupClickListener();
    }

    @Override
    public void bind(Boolean selected, int position) {

        super.bind(selected, position);
        Video v = (Video) file;
        Log.d("VIDEO duration", v.duration+"");
        // thumbnail(0.1f) makes Glide first load a version at a tenth of the target size and show
        // it until the full-size frame is ready.
        Glide.with(indicatorView).load(v.getUri()).thumbnail(0.1f).centerCrop().into((ImageView) indicatorView);

        Duration duration = new Duration(v.duration);

        // Every bind sets the text, so a recycled cell never shows the previous video's length.
        durationText.setText(duration.toString());
    }
}
