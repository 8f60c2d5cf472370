package com.velmedex.baselib.base;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.velmedex.videoeditor.base.FragmentBackHandler;

import java.util.List;

/**
 * Hands a back press down to a fragment's children.
 */
public class BackHandlerHelper {

    /**
     * Offers the press to the visible child fragments that handle back, newest first; else pops
     * the child back stack when it has entries. Returns whether the press was consumed.
     */
    public static boolean handleBackPress(Fragment fragment) {
        // Asks the children from the end of getFragments, so the most recently added one goes
        // first. The first child that consumes the press ends the search.
        FragmentManager fm = fragment.getChildFragmentManager();
        List<Fragment> children = fm.getFragments();
        for (int i = children.size() - 1; i >= 0; i--) {
            Fragment child = children.get(i);
            if (child instanceof FragmentBackHandler && child.isVisible()
                    && ((FragmentBackHandler) child).onBackPressed()) {
                return true;
            }
        }
        // Only reached when no visible child took the press. With an empty child back stack it
        // returns false, and the caller goes on to handle the press.
        if (fm.getBackStackEntryCount() > 0) {
            fm.popBackStack();
            return true;
        }
        return false;
    }
}
