/*
 * Base for MainActivity pages. onCreateView inflates the layout from onLayoutRes and hands it to
 * initView, then marks the view as built. onPageVisible runs each time the page becomes visible
 * once the view exists. It can run many times, so subclasses must be ready for repeated calls.
 */
package com.lz.zsly.gameabout.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.lz.zsly.activity.MainActivity;
import com.lz.zsly.utils.app.AntiShake;

/**
 * A page of MainActivity: builds its view once and runs onPageVisible each time it is shown.
 */
public abstract class BaseLazyFragment extends Fragment {
    protected MainActivity mActivity;
    protected Gson mGson = new Gson();
    protected AntiShake mAntiShake = new AntiShake();
    private boolean mViewCreated;

    protected abstract int onLayoutRes();

    protected abstract void initView(View view);

    protected abstract void onPageVisible();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mActivity = (MainActivity) getActivity();
        View view = inflater.inflate(onLayoutRes(), container, false);
        initView(view);
        // The flag is set before the visibility check, so a later hint also sees the view as
        // ready.
        mViewCreated = true;
        // Covers a page whose visible hint arrived before its view was built.
        if (getUserVisibleHint()) {
            onPageVisible();
        }
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A hint that comes before onCreateView is ignored here, and onCreateView replays it.
        if (isVisibleToUser && mViewCreated) {
            onPageVisible();
        }
    }
}
