package com.velmedex.edit.fragment;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.velmedex.edit.EditImageActivity;

/**
 * A page of the editor: shown from the menu with onShow, left with backToMain.
 */
public class BaseEditFragment extends Fragment {

    protected EditImageActivity activity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be EditImageActivity; any other host throws ClassCastException here.
        activity = (EditImageActivity) context;
    }

    public void onShow() {
    }

    public void backToMain() {
    }
}
