/*
 * Builds the editor's menu page in code as a single centred text entry. Tapping it moves the
 * editor's pager to page 1, which is the shape fragment, and then calls that fragment's onShow.
 */
package com.velmedex.edit.fragment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * The editor's main menu; its one entry opens the shape module.
 */
public class MainMenuFragment extends BaseEditFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView shape = new TextView(getContext());
        shape.setText("形状");
        shape.setTextSize(16);
        shape.setGravity(Gravity.CENTER);
        shape.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The activity field comes from onAttach in BaseEditFragment, so a click can only
                // happen once the fragment is attached.
                activity.bottomGallery.setCurrentItem(1);
                activity.mShapeFragment.onShow();
            }
        });
        return shape;
    }
}
