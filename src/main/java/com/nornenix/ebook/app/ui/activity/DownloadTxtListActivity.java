/*
 * Lists the download tasks known to DownloadTaskHelper, each as its name and state text. showTasks
 * rebuilds the list from scratch. A Runnable that reschedules itself repeats this every second
 * between onResume and onPause.
 */
package com.nornenix.ebook.app.ui.activity;

import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.nornenix.ebook.app.R;
import com.nornenix.ebook.app.bean.TaskInfo;

import lib.reader.app.core.base.BaseActivity;
import lib.reader.app.core.util.DownloadTaskHelper;

/**
 * The download tasks of this run, each with its state, refreshed every second while shown.
 */
public class DownloadTxtListActivity extends BaseActivity {
    private ListView listView;
    private ArrayAdapter<String> adapter;
    private final Runnable refresher = new Runnable() {
        @Override
        public void run() {
            showTasks();
            // Reschedules itself, so one post keeps refreshing until removeCallbacks stops it.
            listView.postDelayed(this, 1000);
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_download_txt_list;
    }

    @Override
    public void initView() {
        listView = (ListView) findViewById(R.id.download_list);
        // The empty view shows in place of the list while there are no tasks.
        listView.setEmptyView(findViewById(R.id.download_empty));
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        listView.setAdapter(adapter);
    }

    @Override
    public void initData() {
        showTasks();
    }

    private void showTasks() {
        String[] states = getResources().getStringArray(R.array.download_states);
        adapter.clear();
        for (TaskInfo task : DownloadTaskHelper.getTasks()) {
            // The state is an index into the download_states array, so it must lie between 0 and
            // the array's length minus 1.
            adapter.add(task.getName() + "  " + states[task.getState()]);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // listView must already be set by initView when this runs. The first refresh comes one
        // second after resuming.
        listView.postDelayed(refresher, 1000);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Removes the pending run, so the loop stops while the screen is hidden.
        listView.removeCallbacks(refresher);
    }
}
