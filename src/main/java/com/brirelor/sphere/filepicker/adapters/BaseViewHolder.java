/*
 * Base RecyclerView holder for picker cells that shows a media item's selected state by shrinking
 * its thumbnail and fading in a numbered badge. The constructor only finds the badge text and its
 * container, so a subclass must assign thumbView and selectView before bind or setupClickListener
 * runs. bind restores the look from the adapter's flag and index, then reads this row's file from
 * the cursor. A tap flips the local flag and animateSelection reports the file to the callback,
 * whose returned index labels the badge.
 */
package com.brirelor.sphere.filepicker.adapters;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.database.Cursor;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brirelor.sphere.filepicker.ContentFragment;
import com.brirelor.sphere.filepicker.R;
import com.brirelor.sphere.filepicker.callbacks.InternalListCallBack;
import com.brirelor.sphere.filepicker.model.File;
import com.brirelor.sphere.filepicker.model.FileFactory;
import com.brirelor.sphere.filepicker.model.SelectableFile;

public abstract class BaseViewHolder extends RecyclerView.ViewHolder {
    public static final int ANIMATION_DURATION = 70;
    /**
     * Used by showUnselected to hide the badge at once instead of fading it.
     */
    public static final int NONE_DURATION = 0;
    public View thumbView;
    public View selectView;
    public TextView positionText;
    public View selectedContainer;
    public File file;
    public boolean selected = false;
    public final InternalListCallBack callback;
    /**
     * Moved to this holder's adapter position on every bind before the file is read from it.
     */
    public final Cursor cursor;
    public ContentFragment.ContentType contentType;
    public View indicatorView;

    public BaseViewHolder(@NonNull View itemView, Cursor cursor, InternalListCallBack callBack, ContentFragment.ContentType contentType) {
        super(itemView);

        positionText = itemView.findViewById(R.id.tv_item_position_selected);
        selectedContainer = itemView.findViewById(R.id.ll_selected_container);

        this.cursor = cursor;

        this.callback = callBack;

        this.contentType = contentType;

    }

    public void setupClickListener() {

        selectView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag is flipped before the callback runs, so it alone decides which way the
                // animation goes, whatever index the callback returns.
                selected = !selected;
                animateSelection(selected);
            }
        });

    }

    public void bind(Boolean selected, int indicatorNumber) {
        positionText.setText(String.valueOf(indicatorNumber));
        thumbView.setScaleX(1.f);
        thumbView.setScaleY(1.f);

        this.selected = selected;

        if (this.selected){

            showSelected(indicatorNumber);

        } else {

            showUnselected(indicatorNumber);

        }

        // This must come before getEntity so the factory reads the row that belongs to this
        // holder.
        cursor.moveToPosition(getAdapterPosition());



        FileFactory factory = FileFactory.Companion.newInstance(contentType);

        // animateSelection wraps this in a SelectableFile, so a tap before the first bind passes
        // null.
        file = factory.getEntity(cursor);

    }

    public void showSelected(int indicatorNumber){
        // indicatorNumber is zero-based, as in animateSelection, so 0 shows "1".
        positionText.setText(String.valueOf(indicatorNumber + 1));
        Log.d("Selected in bind ", getAdapterPosition() + "");

        thumbView.setScaleX(0.8f);
        thumbView.setScaleY(0.8f);

        selectedContainer.setAlpha(1.f);

    }

    public void showUnselected(int indicatorNumber){
        thumbView.setScaleX(1.f);
        thumbView.setScaleY(1.f);

        // A zero-length ViewPropertyAnimator sets the badge alpha to 0 without a visible fade.
        selectedContainer
                .animate()
                .setDuration(NONE_DURATION)
                .alpha(0.f);
    }

    public void animateSelection(boolean selected) {

        // The callback returns a zero-based badge index, or -1 to leave the label as it is;
        // returning 2 shows "3".
        int indicator = callback.onFileSelected(getAdapterPosition(), new SelectableFile(file, getAdapterPosition()));

        if (indicator != -1){
            positionText.setText(String.valueOf(indicator + 1));
        }

        // scale is 0 or 1, so 1 - 0.2 * scale gives 1.0 when unselected and 0.8 when selected,
        // which matches showSelected.
        int scale = 0;
        float alpha = 0.f;

        if (selected) {
            scale = 1;
            alpha = 1.f;

        }
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(thumbView, View.SCALE_X.getName(), 1 - (0.2f * scale));
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(thumbView, View.SCALE_Y.getName(), 1 - (0.2f * scale));

        ObjectAnimator selectAnimator = ObjectAnimator.ofFloat(selectedContainer, View.ALPHA.getName(), alpha);
        AnimatorSet set = new AnimatorSet();
        set.setDuration(200);
        set
                .play(scaleXAnimator)
                .with(scaleYAnimator)
                .with(selectAnimator);

        // Only the X animator needs this, because both scales run in step; invalidating the parent
        // on every frame redraws the area around the shrinking thumbnail.
        scaleXAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                ((View) thumbView.getParent()).invalidate();
            }
        });

        set.start();
    }
}
