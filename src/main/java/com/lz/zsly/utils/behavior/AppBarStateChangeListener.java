/*
 * Turns an AppBarLayout's offset callbacks into three states. It reports a state only when it
 * changes, but passes every offset on to the subclass.
 */
package com.lz.zsly.utils.behavior;

import android.support.design.widget.AppBarLayout;

/**
 * AppBarLayout 的展开、折叠状态：状态变化时 onStateChanged，每次偏移时 onOffsetChanged。
 */
public abstract class AppBarStateChangeListener implements AppBarLayout.OnOffsetChangedListener {
    public enum State {
        EXPANDED, COLLAPSED, IDLE
    }

    private State mCurrentState = State.IDLE;

    @Override
    public final void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // An offset of 0 is fully expanded. An offset whose size reaches the total scroll range,
        // such as -300 with a range of 300, is collapsed. Anything in between is IDLE.
        State state = verticalOffset == 0 ? State.EXPANDED
                : Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange() ? State.COLLAPSED : State.IDLE;
        if (state != mCurrentState) {
            mCurrentState = state;
            onStateChanged(appBarLayout, state);
        }
        // Runs for every offset, after any state change has been reported.
        onOffsetChanged(appBarLayout);
    }

    public abstract void onStateChanged(AppBarLayout appBarLayout, State state);

    public abstract void onOffsetChanged(AppBarLayout appBarLayout);
}
