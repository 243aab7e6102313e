package com.nornenix.ebook.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.nornenix.ebook.app.R;

/**
 * Covers a screen while its data loads: a loading text and a reload button that asks the
 * ReloadListener; after a failed load (error) the reload button alone; hidden once the state is
 * success.
 */
public class LoadingView extends LinearLayout {

    public enum LoadingState {loading, success, error}

    public interface ReloadListener {
        void onReload();
    }

    private ReloadListener reloadListener;

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        inflate(context, R.layout.view_loading, this);
        findViewById(R.id.loading_view_reload).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (reloadListener != null) {
                    reloadListener.onReload();
                }
            }
        });
    }

    public void setType(LoadingState state) {
        setVisibility(state == LoadingState.success ? GONE : VISIBLE);
        findViewById(R.id.loading_view_text).setVisibility(state == LoadingState.error ? GONE : VISIBLE);
    }

    public void setOnReloadListener(ReloadListener listener) {
        this.reloadListener = listener;
    }
}
