// Stand-in for Matisse: its picker, plain. A grid of the device's images or videos of the
// chosen types (MediaStore); the picked Uris and paths go back in the result Intent.
package com.zhihu.matisse.ui;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.SelectionSpec;

import java.util.ArrayList;
import java.util.List;

/**
 * A single grid only, unlike Matisse's picker, which also offers an album list, a preview screen
 * and optional camera capture.
 */
public class MatisseActivity extends Activity {

    private SelectionSpec mSpec;
    private final ArrayList<Uri> mUris = new ArrayList<>();
    private final ArrayList<String> mPaths = new ArrayList<>();
    /** Picked items, as indexes into mUris/mPaths, in the order picked. */
    private final List<Integer> mSelected = new ArrayList<>();
    private BaseAdapter mAdapter;
    private Button mApply;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSpec = SelectionSpec.getInstance();
        if (mSpec.orientation != -1) {
            setRequestedOrientation(mSpec.orientation);
        }
        // Queries MediaStore synchronously on the main thread during onCreate, while Matisse loads
        // its media through background loaders.
        loadMedia();

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        GridView grid = new GridView(this);
        final int cellSize = mSpec.gridExpectedSize > 0 ? mSpec.gridExpectedSize : 240;
        grid.setColumnWidth(cellSize);
        grid.setNumColumns(GridView.AUTO_FIT);
        grid.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        grid.setVerticalSpacing(4);
        grid.setHorizontalSpacing(4);
        TextView empty = new TextView(this);
        empty.setText("没有可选的媒体文件");
        empty.setGravity(Gravity.CENTER);
        root.addView(empty, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        grid.setEmptyView(empty);

        mAdapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return mUris.size();
            }

            @Override
            public Object getItem(int position) {
                return mUris.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                FrameLayout cell = (FrameLayout) convertView;
                if (cell == null) {
                    cell = new FrameLayout(MatisseActivity.this);
                    ImageView image = new ImageView(MatisseActivity.this);
                    image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    image.setBackgroundColor(Color.LTGRAY);
                    cell.addView(image, new FrameLayout.LayoutParams(cellSize, cellSize));
                    TextView check = new TextView(MatisseActivity.this);
                    check.setTextColor(Color.WHITE);
                    check.setBackgroundColor(0xff1e8ae8);
                    check.setPadding(12, 4, 12, 4);
                    cell.addView(check, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
                }
                ImageView image = (ImageView) cell.getChildAt(0);
                TextView check = (TextView) cell.getChildAt(1);
                if (mSpec.imageEngine != null) {
                    mSpec.imageEngine.loadThumbnail(MatisseActivity.this, (int) (cellSize * mSpec.thumbnailScale),
                            null, image, mUris.get(position));
                }
                int index = mSelected.indexOf(position);
                check.setVisibility(index < 0 ? View.GONE : View.VISIBLE);
                check.setText(mSpec.countable ? String.valueOf(index + 1) : "✓");
                return cell;
            }
        };
        grid.setAdapter(mAdapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                toggle(position);
            }
        });

        mApply = new Button(this);
        mApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                apply();
            }
        });
        root.addView(mApply, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);
        updateApply();
    }

    private void loadMedia() {
        boolean images = false;
        boolean videos = false;
        List<String> types = new ArrayList<>();
        for (MimeType type : mSpec.mimeTypeSet) {
            types.add(type.toString());
            if (type.isImage()) {
                images = true;
            } else {
                videos = true;
            }
        }
        // Images are listed before videos, each group newest first, whereas Matisse runs one query
        // over both kinds and orders them together by date.
        if (images) {
            query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, types);
        }
        if (videos) {
            query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, types);
        }
    }

    private void query(Uri contentUri, List<String> types) {
        StringBuilder where = new StringBuilder(MediaStore.MediaColumns.MIME_TYPE + " IN (");
        for (int i = 0; i < types.size(); i++) {
            where.append(i == 0 ? "?" : ",?");
        }
        where.append(")");
        Cursor cursor = getContentResolver().query(contentUri,
                new String[]{MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA},
                where.toString(), types.toArray(new String[0]), MediaStore.MediaColumns.DATE_ADDED + " DESC");
        if (cursor == null) {
            return;
        }
        while (cursor.moveToNext()) {
            mUris.add(Uri.withAppendedPath(contentUri, String.valueOf(cursor.getLong(0))));
            mPaths.add(cursor.getString(1));
        }
        cursor.close();
    }

    private void toggle(int position) {
        Integer item = position;
        if (mSelected.contains(item)) {
            mSelected.remove(item);
        } else if (mSelected.size() >= mSpec.maxSelectable) {
            Toast.makeText(this, "最多只能选择 " + mSpec.maxSelectable + " 个文件", Toast.LENGTH_SHORT).show();
            return;
        } else {
            mSelected.add(item);
        }
        mAdapter.notifyDataSetChanged();
        updateApply();
    }

    private void updateApply() {
        mApply.setEnabled(!mSelected.isEmpty());
        mApply.setText("使用(" + mSelected.size() + "/" + mSpec.maxSelectable + ")");
    }

    private void apply() {
        ArrayList<Uri> uris = new ArrayList<>();
        ArrayList<String> paths = new ArrayList<>();
        for (int index : mSelected) {
            uris.add(mUris.get(index));
            paths.add(mPaths.get(index));
        }
        Intent result = new Intent();
        result.putParcelableArrayListExtra(Matisse.EXTRA_RESULT_SELECTION, uris);
        result.putStringArrayListExtra(Matisse.EXTRA_RESULT_SELECTION_PATH, paths);
        setResult(RESULT_OK, result);
        finish();
    }
}
