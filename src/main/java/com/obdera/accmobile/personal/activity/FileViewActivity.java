/*
 * Lists one folder at a time, starting from the app's external files folder, or its internal one
 * when that is unavailable. show fills two parallel lists from the folder: shown keeps the File
 * objects used by clicks and back navigation, and the adapter gets one Subject2 per file in the
 * same order. Tapping a folder calls show on it, and back calls show on the parent until the start
 * folder is reached.
 */
package com.obdera.accmobile.personal.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.personal.adapter.FileAdapter;
import com.obdera.accmobile.personal.model.Subject2;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

/**
 * The app's own files (downloads, logs): folders first, then files; a folder opens, and back
 * goes up to the parent folder.
 */
public class FileViewActivity extends Activity {

    private final FileAdapter adapter = new FileAdapter(this);
    private File root;
    private File current;
    private final ArrayList<File> shown = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView list = new ListView(this);
        list.setId(R.id.file_view_list);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions match because shown and the adapter's entries are filled in the same
                // loop.
                File file = shown.get(position);
                if (file.isDirectory()) {
                    show(file);
                }
            }
        });
        setContentView(list);
        root = getExternalFilesDir(null) != null ? getExternalFilesDir(null) : getFilesDir();
        show(root);
        // Given after show: the adapter counts its list, which show sets.
        list.setAdapter(adapter);
    }

    private void show(File dir) {
        current = dir;
        // listFiles returns null when the folder cannot be listed; the list is then shown empty.
        File[] files = dir.listFiles();
        shown.clear();
        ArrayList<Subject2> entries = new ArrayList<>();
        if (files != null) {
            // Folders sort before files, then names compare ignoring case: a folder A, then a.txt,
            // then b.
            Arrays.sort(files, (a, b) -> a.isDirectory() != b.isDirectory()
                    ? (a.isDirectory() ? -1 : 1) : a.getName().compareToIgnoreCase(b.getName()));
            for (File file : files) {
                shown.add(file);
                entries.add(new Subject2(file.getName(), file.isDirectory(), typeOf(file.getName())));
            }
        }
        adapter.setFiles(entries);
        adapter.notifyDataSetChanged();
    }

    /** 0 video, 1 audio, 2 document, 3 other. */
    private static int typeOf(String name) {
        // Locale.ROOT keeps lowercasing the same whatever the device language, so "CLIP.MP4"
        // counts as video.
        String lower = name.toLowerCase(Locale.ROOT);
        if (lower.endsWith(".mp4") || lower.endsWith(".flv") || lower.endsWith(".m3u8")) {
            return 0;
        } else if (lower.endsWith(".mp3") || lower.endsWith(".m4a")) {
            return 1;
        } else if (lower.endsWith(".pdf") || lower.endsWith(".txt") || lower.endsWith(".doc")) {
            return 2;
        }
        return 3;
    }

    @Override
    public void onBackPressed() {
        // Back stops climbing at the start folder, so it never lists folders above it.
        if (current != null && !current.equals(root) && current.getParentFile() != null) {
            show(current.getParentFile());
        } else {
            super.onBackPressed();
        }
    }
}
