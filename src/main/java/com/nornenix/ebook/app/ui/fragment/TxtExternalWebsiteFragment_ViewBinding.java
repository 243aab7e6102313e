/*
 * Butter Knife binding for TxtExternalWebsiteFragment: the constructor finds the required
 * sites_flexbox view and stores it in the fragment. unbind nulls that field and throws if the
 * binding was already cleared.
 */
package com.nornenix.ebook.app.ui.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nornenix.ebook.app.R;
import com.google.android.flexbox.FlexboxLayout;

public class TxtExternalWebsiteFragment_ViewBinding implements Unbinder {
  public TxtExternalWebsiteFragment target;

  @UiThread
  public TxtExternalWebsiteFragment_ViewBinding(TxtExternalWebsiteFragment target, View source) {
    this.target = target;

    target.mFlexboxLayout = Utils.findRequiredViewAsType(source, R.id.sites_flexbox, "field 'mFlexboxLayout'", FlexboxLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TxtExternalWebsiteFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFlexboxLayout = null;
  }
}
