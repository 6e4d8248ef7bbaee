/*
 * Stand-in for PhotoPicker's PhotoPickerActivity (me.iwf.photopicker), an outside library not
 * served here. A plain activity built in code: a title, a checklist and a 确定 button.
 * Picker mode lists the image files of the device's Pictures folder, at most the photo count
 * ticked; preview mode (PhotoPreview) lists the given photos, all ticked. 确定 returns RESULT_OK
 * with the ticked paths as the ArrayList<String> extra SELECTED_PHOTOS; back returns
 * RESULT_CANCELED.
 */
package me.iwf.photopicker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.SparseBooleanArray;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

public class PhotoPickerActivity extends Activity {

    /** The paths behind the rows, in row order. */
    private ArrayList<String> paths;
    private ListView listView;
    private int maxCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        boolean preview = intent.hasExtra(PhotoPreview.EXTRA_PHOTOS);
        if (preview) {
            paths = intent.getStringArrayListExtra(PhotoPreview.EXTRA_PHOTOS);
            maxCount = paths.size();
        } else {
            paths = listPictures(intent.getBooleanExtra(PhotoPicker.EXTRA_SHOW_GIF, false));
            maxCount = intent.getIntExtra(PhotoPicker.EXTRA_MAX_COUNT, 9);
        }

        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);

        TextView title = new TextView(this);
        title.setText(preview ? "预览" : "选择图片（最多" + maxCount + "张）");
        title.setTextSize(18);
        title.setPadding(pad, pad, pad, pad);
        root.addView(title);

        ArrayList<String> names = new ArrayList<>();
        for (String path : paths) {
            names.add(new File(path).getName());
        }
        listView = new ListView(this);
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        listView.setAdapter(new ArrayAdapter<>(this,
                android.R.layout.simple_list_item_multiple_choice, names));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list has already toggled the row; a tick past the limit is taken back.
                if (listView.isItemChecked(position) && listView.getCheckedItemCount() > maxCount) {
                    listView.setItemChecked(position, false);
                    Toast.makeText(PhotoPickerActivity.this, "最多只能选择" + maxCount + "张",
                            Toast.LENGTH_SHORT).show();
                }
            }
        });
        root.addView(listView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));

        Button confirm = new Button(this);
        confirm.setText("确定");
        confirm.setGravity(Gravity.CENTER);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        });
        root.addView(confirm, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        setContentView(root);

        if (preview) {
            for (int i = 0; i < paths.size(); i++) {
                listView.setItemChecked(i, true);
            }
            listView.setSelection(intent.getIntExtra(PhotoPreview.EXTRA_CURRENT_ITEM, 0));
        }
    }

    /** The image files directly in the Pictures folder, sorted by name. */
    private ArrayList<String> listPictures(boolean showGif) {
        ArrayList<String> result = new ArrayList<>();
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        File[] files = dir.listFiles();
        if (files == null) {
            return result;
        }
        Arrays.sort(files);
        for (File file : files) {
            String name = file.getName().toLowerCase(Locale.ROOT);
            if (file.isFile() && (name.endsWith(".jpg") || name.endsWith(".jpeg")
                    || name.endsWith(".png") || name.endsWith(".webp")
                    || (showGif && name.endsWith(".gif")))) {
                result.add(file.getAbsolutePath());
            }
        }
        return result;
    }

    private void confirm() {
        ArrayList<String> selected = new ArrayList<>();
        SparseBooleanArray checked = listView.getCheckedItemPositions();
        for (int i = 0; i < paths.size(); i++) {
            if (checked.get(i)) {
                selected.add(paths.get(i));
            }
        }
        Intent data = new Intent();
        data.putStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS, selected);
        setResult(RESULT_OK, data);
        finish();
    }
}
