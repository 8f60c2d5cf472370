/*
 * Stand-in for Matisse's picker screen (see Matisse.java): lists the media store's images of the
 * chosen types, newest first, lets the user pick up to maxSelectable of them (or take a photo),
 * shows the picks in a strip and returns their paths and uris.
 */
package com.zhihu.matisse;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zhihu.matisse.adapter.SelectAlbumAdapter;
import com.zhihu.matisse.internal.entity.CaptureStrategy;
import com.zhihu.matisse.internal.entity.Item;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PickerActivity extends Activity {

    private static final int REQUEST_CAPTURE = 1;

    private SelectionCreator spec;
    private final List<Item> items = new ArrayList<>();
    private final List<Item> selected = new ArrayList<>();
    private RecyclerView.Adapter gridAdapter;
    private SelectAlbumAdapter selectedAdapter;
    private File captureFile;
    private int cellSize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        spec = SelectionCreator.current;
        setRequestedOrientation(spec.orientation);
        loadItems();

        int width = getResources().getDisplayMetrics().widthPixels;
        // With a gridExpectedSize this floors width over size, so 1080 px over 300 gives 3
        // columns, and without one it uses 4. Matisse rounds instead, giving 4 here, and without a
        // size falls back to its span count, 3 by default.
        int columns = Math.max(1, spec.gridExpectedSize > 0 ? width / spec.gridExpectedSize : 4);
        cellSize = width / columns;
        RecyclerView grid = new RecyclerView(this);
        grid.setLayoutManager(new GridLayoutManager(this, columns));
        gridAdapter = new GridAdapter();
        grid.setAdapter(gridAdapter);

        RecyclerView strip = new RecyclerView(this);
        strip.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        selectedAdapter = new SelectAlbumAdapter(selected);
        selectedAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                selected.remove(position);
                onSelectionChanged();
            }
        });
        strip.setAdapter(selectedAdapter);

        Button confirm = new Button(this);
        confirm.setText("确定");
        // The button always works, so an empty selection still returns RESULT_OK with empty lists,
        // whereas Matisse disables its apply button while nothing is selected.
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWith(selected);
            }
        });

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        root.addView(strip, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        root.addView(confirm, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setContentView(root);
    }

    /**
     * The media store's images of the chosen mime types, newest first.
     */
    private void loadItems() {
        List<String> mimes = new ArrayList<>();
        for (MimeType type : spec.mimeTypes) {
            mimes.add(type.mimeTypeName);
        }
        String selection = MediaStore.Images.Media.MIME_TYPE + " IN ("
                + TextUtils.join(",", Collections.nCopies(mimes.size(), "?")) + ")";
        // All matching images come back as one flat list, whereas Matisse groups them into albums
        // and lets the user switch between them.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA}, selection,
                mimes.toArray(new String[0]), MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor == null) {
            return;
        }
        while (cursor.moveToNext()) {
            Uri uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cursor.getLong(0));
            items.add(new Item(uri, cursor.getString(1)));
        }
        cursor.close();
    }

    private void onCellClick(int position) {
        if (spec.capture && position == 0) {
            capture();
            return;
        }
        Item item = items.get(spec.capture ? position - 1 : position);
        if (spec.maxSelectable == 1) {
            finishWith(Collections.singletonList(item));
        } else if (selected.contains(item)) {
            selected.remove(item);
            onSelectionChanged();
        } else if (selected.size() < spec.maxSelectable) {
            selected.add(item);
            onSelectionChanged();
        } else {
            Toast.makeText(this, "最多只能选择" + spec.maxSelectable + "张", Toast.LENGTH_SHORT).show();
        }
    }

    private void onSelectionChanged() {
        gridAdapter.notifyDataSetChanged();
        selectedAdapter.notifyDataSetChanged();
        if (spec.onSelectedListener != null) {
            spec.onSelectedListener.onSelected(uris(selected), paths(selected));
        }
    }

    private void capture() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        CaptureStrategy strategy = spec.captureStrategy;
        File dir = new File(strategy.isPublic
                ? Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                : getExternalFilesDir(Environment.DIRECTORY_PICTURES), strategy.directory);
        if (intent.resolveActivity(getPackageManager()) != null && (dir.isDirectory() || dir.mkdirs())) {
            captureFile = new File(dir, "JPEG_" + System.currentTimeMillis() + ".jpg");
            intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, strategy.authority, captureFile));
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            startActivityForResult(intent, REQUEST_CAPTURE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CAPTURE && resultCode == RESULT_OK) {
            Uri uri = FileProvider.getUriForFile(this, spec.captureStrategy.authority, captureFile);
            finishWith(Collections.singletonList(new Item(uri, captureFile.getPath())));
        }
    }

    private void finishWith(List<Item> picks) {
        Intent data = new Intent();
        data.putParcelableArrayListExtra(Matisse.EXTRA_RESULT_SELECTION, uris(picks));
        data.putStringArrayListExtra(Matisse.EXTRA_RESULT_SELECTION_PATH, paths(picks));
        setResult(RESULT_OK, data);
        finish();
    }

    private static ArrayList<Uri> uris(List<Item> picks) {
        ArrayList<Uri> uris = new ArrayList<>();
        for (Item item : picks) {
            uris.add(item.uri);
        }
        return uris;
    }

    private static ArrayList<String> paths(List<Item> picks) {
        ArrayList<String> paths = new ArrayList<>();
        for (Item item : picks) {
            paths.add(item.path);
        }
        return paths;
    }

    private class GridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemCount() {
            return items.size() + (spec.capture ? 1 : 0);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ImageView cell = new ImageView(parent.getContext());
            cell.setLayoutParams(new RecyclerView.LayoutParams(cellSize, cellSize));
            cell.setScaleType(ImageView.ScaleType.CENTER_CROP);
            final RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(cell) {
            };
            cell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onCellClick(holder.getAdapterPosition());
                }
            });
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ImageView cell = (ImageView) holder.itemView;
            if (spec.capture && position == 0) {
                cell.setImageResource(android.R.drawable.ic_menu_camera);
                cell.setContentDescription("拍照");
                return;
            }
            Item item = items.get(spec.capture ? position - 1 : position);
            cell.setAlpha(selected.contains(item) ? 0.5f : 1f);
            spec.imageEngine.loadThumbnail(PickerActivity.this, (int) (cellSize * spec.thumbnailScale), cell, item.uri);
        }
    }
}
