/*
 * Skin-aware layout whose background is the drawable named "store_top_" plus a tag. The tag is
 * "night" in night mode, otherwise the tag of the skin saved under `APP_SKIN_STYLE_KEY`. The
 * background is set once in the constructor and again on each `applySkin`.
 */
package com.nornenix.ebook.app.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.nornenix.ebook.app.app.AppContext;
import com.nornenix.ebook.app.bean.SkinModel;
import com.nornenix.ebook.app.utils.AppInfo;
import com.nornenix.ebook.app.utils.PrefsUtils;
import com.nornenix.ebook.app.utils.ResourceUtils;

import skin.base.widget.SkinLayout;

public class StoreTopLayout extends SkinLayout {
    public StoreTopLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StoreTopLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        updateBackground();
    }

    @Override
    public void applySkin() {
        super.applySkin();
        updateBackground();
    }

    public final void updateBackground() {
        try {
            String tag = null;
            boolean isNight = AppContext.getInstance().isNightMode();
            if (isNight) {
                tag = "night";
            }
            if (TextUtils.isEmpty(tag)) {
                // The saved skin index defaults to 0 when nothing is stored.
                int skinId = PrefsUtils.getInt("APP_SKIN_STYLE_KEY", 0);
                SkinModel skin = (SkinModel) ResourceUtils.getSkinModels().get(skinId);
                if (skin != null) {
                    tag = skin.getTag();
                }
            }
            if(!TextUtils.isEmpty(tag)) {
                // Example: night mode looks up `store_top_night`. `getIdentifier` returns 0 when
                // no such drawable exists, and `setBackgroundResource(0)` then clears the
                // background.
                int storeTopBg = getResources().getIdentifier("store_top_" + tag, "drawable", AppInfo.getPackageName());
                setBackgroundResource(storeTopBg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
