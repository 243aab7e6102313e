/*
 * onCreateView inflates and binds, and onViewCreated runs initView and may then load data.
 * setUserVisibleHint loads data when the fragment becomes visible after its view exists.
 * dataLoaded makes initData run once per view, and onDestroyView resets it so a recreated view
 * loads again.
 */
package lib.reader.app.core.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;
import lib.reader.app.core.base.BaseActivity;

/**
 * Base of the core library's fragments: binds the views of getLayoutId with ButterKnife, then runs
 * initView and initData. With isUseVisible, initData waits until the fragment is first shown to
 * the user.
 */
public abstract class BaseFragment extends Fragment {
    private Unbinder unbinder;
    private boolean dataLoaded;

    public abstract int getLayoutId();

    public abstract void initView();

    public abstract void initData();

    public boolean isUseVisible() {
        return true;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        // With isUseVisible false, data loads at once. Otherwise it loads only if the fragment is
        // already visible, leaving later hints to load it.
        if (!isUseVisible() || getUserVisibleHint()) {
            loadData();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A hint that arrives before the view exists is ignored here; onViewCreated picks it up
        // through getUserVisibleHint.
        if (isVisibleToUser && getView() != null) {
            loadData();
        }
    }

    private void loadData() {
        if (!dataLoaded) {
            dataLoaded = true;
            initData();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        dataLoaded = false;
        // After unbinding, the ButterKnife-bound fields must not be used.
        unbinder.unbind();
    }

    public BaseActivity getSupportActivity() {
        // The cast fails when the host activity does not extend BaseActivity.
        return (BaseActivity) getActivity();
    }

    public View findViewById(int id) {
        // Throws while there is no view, before onCreateView or after onDestroyView, because
        // getView returns null then.
        return getView().findViewById(id);
    }
}
