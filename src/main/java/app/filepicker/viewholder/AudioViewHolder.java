/*
 * Shows one row of a vertical list and is used for both audio and PDF document entries, with the
 * content type passed in by the caller. The constructor looks up the row's views by id. bind fills
 * in the name and, for audio only, a formatted duration. The two show methods mark the row on a
 * checkbox, and animateSelection passes each selection change to the list callback.
 */
package app.filepicker.viewholder;

import android.database.Cursor;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatTextView;

import com.brirelor.sphere.filepicker.ContentFragment;
import com.brirelor.sphere.filepicker.R;
import com.brirelor.sphere.filepicker.adapters.BaseViewHolder;
import com.brirelor.sphere.filepicker.callbacks.InternalListCallBack;
import com.brirelor.sphere.filepicker.model.Audio;
import com.brirelor.sphere.filepicker.model.Document;
import com.brirelor.sphere.filepicker.model.SelectableFile;
import com.brirelor.sphere.filepicker.util.Duration;

public class AudioViewHolder extends BaseViewHolder {


    public AppCompatTextView nameText;
    public AppCompatTextView durationText;



    /**
     * The type picks which branch bind takes, so a holder made for DOCUMENT must only be bound to
     * Document files, and one made for AUDIO only to Audio files. Otherwise the cast in bind
     * throws ClassCastException.
     */
    public AudioViewHolder(@NonNull View itemView, Cursor cursor, InternalListCallBack callBack, ContentFragment.ContentType type) {
        super(itemView, cursor, callBack, type);
        indicatorView = itemView.findViewById(R.id.iv_item_audio_preview);
        thumbView = itemView.findViewById(R.id.cl_audio_container);
        // Thumb and select view point at the same container, so the whole row is both the preview
        // area and the tap target.
        selectView = itemView.findViewById(R.id.cl_audio_container);

        nameText = itemView.findViewById(R.id.tv_item_audio_name);
        durationText = itemView.findViewById(R.id.tv_item_audio_duration);
        positionText = itemView.findViewById(R.id.tv_item_position_selected);
        setupClickListener();

    }

    @Override
    public void bind(Boolean selected, int position) {
        super.bind(selected, position);
        // Only DOCUMENT and AUDIO are handled here. For any other type, the row keeps whatever
        // text the layout or an earlier bind left.
        switch (contentType) {
            case DOCUMENT:
                Document d = (Document) file;
                cursor.moveToPosition(getAdapterPosition());

                nameText.setText(d.getName());
                // Documents have no length, so the duration view is removed from the layout
                // instead of shown empty.
                durationText.setVisibility(View.GONE);
                break;
            case AUDIO:
                Audio a = (Audio) file;
                cursor.moveToPosition(getAdapterPosition());

                // The raw duration from the Audio model is formatted by Duration.toString before
                // it is shown.
                Duration duration = new Duration(a.duration);

                durationText.setText(duration.toString());
                nameText.setText(a.name);
                break;
        }
        // Alpha is reset to fully opaque on every bind, so a recycled row does not keep a faded
        // look from an earlier item.
        selectedContainer.setAlpha(1);
    }

    @Override
    public void showSelected(int position) {
        // The position view must be an AppCompatCheckBox in this layout. The row shows its
        // selection as a tick, not a number, so the text is cleared.
        AppCompatCheckBox p = (AppCompatCheckBox) positionText;
        p.setChecked(true);
        p.setText("");
    }

    @Override
    public void showUnselected(int position) {
        AppCompatCheckBox p = (AppCompatCheckBox) positionText;
        p.setChecked(false);
        p.setText("");
    }

    @Override
    public void animateSelection(boolean selected) {


        // Selecting and deselecting both report to the callback, which toggles the file.
        if (selected) {
            showSelected(0);
        } else {
            showUnselected(0);
        }
        // The adapter position is read when the tap is handled, so the callback gets the row's
        // current index even after items have moved.
        callback.onFileSelected(getAdapterPosition(), new SelectableFile(file, getAdapterPosition()));
    }
}
