/*
 * Lists the entries of one folder under external storage in a three-column grid, and opens VApp on
 * a tapped item in check mode with request code 101. loadFiles reads the folder on a background
 * thread, then refills the shared files list on the main thread and switches between the grid and
 * the empty layout. When VApp comes back with RESULT_OK and a "pos" extra, onActivityResult
 * removes that entry and updates the same views. This keeps the grid in step with deletions
 * without reading the folder again.
 */
package com.exception.parsing.data.app;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.adapter.MediaAdapter;
import c.t.a.m.model.VideoLink;

import com.tiktok.video.videodownloader.R;

import app.ui.custom.WrapContentItem;

import java.io.File;
import java.util.ArrayList;

public class SWApp extends BaseLocaleActivity {
    /**
     * One list object, given to MediaAdapter and sent to VApp; every change is made in place.
     */
    ArrayList<VideoLink> files = new ArrayList<>();
    private MediaAdapter adapter;
    RecyclerView recyclerView;
    LinearLayout emptyLayout;

    /**
     * Every entry returned by listFiles becomes a VideoLink whose url is its absolute path,
     * directories included, in the order listFiles gives, which is not sorted.
     */
    @SuppressLint("StaticFieldLeak")
    private void loadFiles() {
        new AsyncTask<Void, Void, ArrayList<VideoLink>>() {
            @Override
            protected ArrayList<VideoLink> doInBackground(Void... params) {
                ArrayList<VideoLink> found = new ArrayList<>();
                try {
                    // The folder is read here, off the main thread. The list and the views are
                    // updated only in onPostExecute.
                    // The folder is external storage root / path_name / wp_stt. It is created when
                    // missing, and the result of mkdirs is not checked.
                    File mediaStorageDir = new File(Environment.getExternalStorageDirectory() + "/" + getResources().getString(R.string.path_name) + "/" + getResources().getString(R.string.wp_stt) + "/");
                    if (!mediaStorageDir.exists())
                        mediaStorageDir.mkdirs();
                    File[] allFiles = mediaStorageDir.listFiles();
                    // listFiles returns null when the path is not a readable directory; the list
                    // then stays empty and the empty layout shows.
                    if (allFiles != null) {
                        for (File file : allFiles) {
                            String filePath = file.getAbsolutePath();
                            VideoLink link = new VideoLink(SWApp.this);
                            link.url = filePath;
                            found.add(link);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // If an exception stops the loop, the entries collected so far are still returned.
                return found;
            }

            @Override
            protected void onPostExecute(ArrayList<VideoLink> found) {
                super.onPostExecute(found);
                files.clear();
                files.addAll(found);
                // adapter is assigned later in onCreate, but this callback is posted to the main
                // thread and cannot run until onCreate has returned, so adapter is set by then.
                adapter.notifyDataSetChanged();
                try {
                    if (files.isEmpty()) {
                        recyclerView.setVisibility(View.GONE);
                        emptyLayout.setVisibility(View.VISIBLE);
                    } else {
                        recyclerView.setVisibility(View.VISIBLE);
                        emptyLayout.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.execute();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only code 101, which matches the launch in onItemClicked, and RESULT_OK are handled;
        // other results go straight to super.
        if (requestCode == 101) {
            if (resultCode == RESULT_OK) {


                try {
                    if (data != null) {
                        // "pos" is the pager index VApp reports, and it defaults to 0. Example:
                        // with three files and pos 2, the third entry is removed. An out-of-range
                        // pos makes remove throw, which also skips the visibility update.
                        int pos = data.getIntExtra("pos", 0);
                        files.remove(pos);
                        adapter.notifyDataSetChanged();
                    }
                    try {
                        if (files.isEmpty()) {
                            recyclerView.setVisibility(View.GONE);
                            emptyLayout.setVisibility(View.VISIBLE);
                        } else {
                            recyclerView.setVisibility(View.VISIBLE);
                            emptyLayout.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dowstatus);
        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView title = toolbar.findViewById(R.id.toolbar_title);
        setSupportActionBar(toolbar);
        title.setText(getResources().getString(R.string.ad_st));
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.back);
        recyclerView = (RecyclerView) findViewById(R.id.rv);
        emptyLayout = (LinearLayout) findViewById(R.id.emptyLayout);
        // loadFiles only starts the task, so the adapter set up below is in place before the
        // results arrive.
        try {
            loadFiles();
        } catch (Exception e) {
            e.printStackTrace();
        }
        adapter = new MediaAdapter(this, files);
        recyclerView.setLayoutManager(new WrapContentItem(this, 3));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        // The whole list, the tapped index and isCheck=true are sent; the request code 101 is the
        // one onActivityResult checks.
        adapter.setListener(new MediaAdapter.ItemClickListener() {
            @Override
            public void onItemClicked(View v, int position) {
                Intent videoPlayer = new Intent(SWApp.this, VApp.class);
                videoPlayer.putParcelableArrayListExtra("extra_list", files);
                videoPlayer.putExtra("extra_position", position);
                videoPlayer.putExtra("isCheck", true);
                startActivityForResult(videoPlayer, 101);
            }
        });
    }

    /**
     * The home arrow finishes this screen, and the item is still passed on to super.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) finish();
        return super.onOptionsItemSelected(item);
    }

}
