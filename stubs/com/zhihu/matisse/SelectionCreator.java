/*
 * Stand-in for Matisse's SelectionCreator (see Matisse.java): holds the options as given and
 * starts PickerActivity with them.
 */
package com.zhihu.matisse;

import android.content.Intent;
import android.net.Uri;

import com.zhihu.matisse.engine.impl.GlideEngine;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.util.List;
import java.util.Set;

public final class SelectionCreator {

    public interface OnSelectedListener {
        void onSelected(List<Uri> uriList, List<String> pathList);
    }

    public interface OnCheckedListener {
        void onCheck(boolean isChecked);
    }

    /** The options of the picker that runs now. */
    static SelectionCreator current;

    private final Matisse matisse;
    final Set<MimeType> mimeTypes;
    /**
     * showSingleMediaType, countable, originalEnable, maxOriginalSize, autoHideToolbarOnSingleTap
     * and onCheckedListener are only stored, and PickerActivity reads none of them, whereas
     * Matisse applies them to its picker.
     */
    boolean showSingleMediaType;
    boolean countable;
    boolean capture;
    CaptureStrategy captureStrategy;
    int maxSelectable = 1;
    int gridExpectedSize;
    int orientation;
    float thumbnailScale = 0.5f;
    GlideEngine imageEngine = new GlideEngine();
    OnSelectedListener onSelectedListener;
    boolean originalEnable;
    int maxOriginalSize;
    boolean autoHideToolbarOnSingleTap;
    OnCheckedListener onCheckedListener;

    SelectionCreator(Matisse matisse, Set<MimeType> mimeTypes) {
        this.matisse = matisse;
        this.mimeTypes = mimeTypes;
    }

    public SelectionCreator showSingleMediaType(boolean showSingleMediaType) {
        this.showSingleMediaType = showSingleMediaType;
        return this;
    }

    public SelectionCreator countable(boolean countable) {
        this.countable = countable;
        return this;
    }

    public SelectionCreator capture(boolean capture) {
        this.capture = capture;
        return this;
    }

    public SelectionCreator captureStrategy(CaptureStrategy captureStrategy) {
        this.captureStrategy = captureStrategy;
        return this;
    }

    /**
     * Any value is taken here, whereas Matisse throws IllegalArgumentException for a maxSelectable
     * below one and for a thumbnailScale outside (0, 1].
     */
    public SelectionCreator maxSelectable(int maxSelectable) {
        this.maxSelectable = maxSelectable;
        return this;
    }

    public SelectionCreator gridExpectedSize(int gridExpectedSize) {
        this.gridExpectedSize = gridExpectedSize;
        return this;
    }

    public SelectionCreator restrictOrientation(int orientation) {
        this.orientation = orientation;
        return this;
    }

    public SelectionCreator thumbnailScale(float thumbnailScale) {
        this.thumbnailScale = thumbnailScale;
        return this;
    }

    public SelectionCreator imageEngine(GlideEngine imageEngine) {
        this.imageEngine = imageEngine;
        return this;
    }

    public SelectionCreator setOnSelectedListener(OnSelectedListener listener) {
        this.onSelectedListener = listener;
        return this;
    }

    public SelectionCreator originalEnable(boolean originalEnable) {
        this.originalEnable = originalEnable;
        return this;
    }

    public SelectionCreator maxOriginalSize(int maxOriginalSize) {
        this.maxOriginalSize = maxOriginalSize;
        return this;
    }

    public SelectionCreator autoHideToolbarOnSingleTap(boolean autoHideToolbarOnSingleTap) {
        this.autoHideToolbarOnSingleTap = autoHideToolbarOnSingleTap;
        return this;
    }

    public SelectionCreator setOnCheckedListener(OnCheckedListener listener) {
        this.onCheckedListener = listener;
        return this;
    }

    public void forResult(int requestCode) {
        current = this;
        matisse.activity.startActivityForResult(new Intent(matisse.activity, PickerActivity.class), requestCode);
    }
}
