/*
 * Holds a fragment together with an icon resource id so the two can be passed around and read as
 * one page entry.
 */
package com.brirelor.sphere.filepicker.util;

import androidx.fragment.app.Fragment;

 public class PageFragment {
        public Fragment fragment;
        public int iconRes;

        public PageFragment(Fragment fragment, int iconRes) {
            this.fragment = fragment;
            this.iconRes = iconRes;
        }

        public Fragment getFragment() {
            return fragment;
        }

        public int getIconRes() {
            return iconRes;
        }
    }
