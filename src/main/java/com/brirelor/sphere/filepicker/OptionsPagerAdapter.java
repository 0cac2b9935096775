/*
 * Provides the options pager with one fragment per PageFragment in a list held by the adapter.
 * getCount gives the list size, or zero when the list is null, and getItem returns the page's
 * fragment at that position. Only the visible page is resumed.
 */
package com.brirelor.sphere.filepicker;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.brirelor.sphere.filepicker.util.PageFragment;

import java.util.List;

public class OptionsPagerAdapter extends FragmentPagerAdapter {


    public List<PageFragment> pageFragments;

    /**
     * The given behaviour is ignored; the adapter always uses
     * {@link FragmentPagerAdapter#BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT}.
     */
    public OptionsPagerAdapter(@NonNull FragmentManager fragmentManager, int behaviour, List<PageFragment> fragments, Context context) {
        super(fragmentManager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        // The given list is stored as is, not copied, so later changes to it change which pages
        // the adapter reports.
        pageFragments = fragments;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {


        // FragmentPagerAdapter calls this only when no fragment for the position is in the manager
        // yet. After that it reuses the existing one, so a changed getFragment result may not show
        // up.
        return pageFragments.get(position).getFragment();
    }

    @Override
    public int getCount() {
        return pageFragments != null ? pageFragments.size() : 0;
    }


}
