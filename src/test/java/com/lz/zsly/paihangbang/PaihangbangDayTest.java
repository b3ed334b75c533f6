/*
 * Drives the daily leaderboard screen end to end. Each case routes a ClickBean with method
 * "PaihangbangDay" through ClickUtil from a bare host activity, then starts the Intent that
 * ClickUtil produced. Helpers read the state that results: rendered row names come from a forced
 * layout of the RecyclerView, the day tabs from the row inside the horizontal container, and the
 * day id from the last recorded backend call. The cases cover the first load, choosing a day by
 * tab or popup, and the two failure paths.
 */
package com.lz.zsly.paihangbang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lz.zsly.AppTest;
import com.lz.zsly.R;
import com.lz.zsly.activity.PaihangbangDayActivity;
import com.lz.zsly.bean.ClickBean;
import com.lz.zsly.utils.app.ClickUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PaihangbangDayTest extends AppTest {
    private PaihangbangDayActivity activity;

    /**
     * Replaces the activity field on every call, so a second open() in one case leaves the earlier
     * screen behind. The config string becomes the bean's JSON config.
     */
    private void open(String config) {
        ClickBean bean = new ClickBean();
        bean.setMethod("PaihangbangDay");
        bean.setConfig(config);
        // A plain Activity serves as the host so that its shadow captures the Intent that
        // ClickUtil starts, and that Intent is then replayed into PaihangbangDayActivity.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ClickUtil.click(host, bean);
        Intent intent = shadowOf(host).getNextStartedActivity();
        activity = Robolectric.buildActivity(PaihangbangDayActivity.class, intent).setup().get();
    }

    private List<String> names() {
        RecyclerView list = activity.findViewById(R.id.dataListView);
        // Robolectric does no layout pass of its own, so measuring and laying out at 480x2000 is
        // what makes the RecyclerView bind its children. Only bound children are read, and a child
        // without a name view adds nothing to the list.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.tv_paihangbang_name);
            if (name != null) names.add(name.getText().toString());
        }
        return names;
    }

    private ViewGroup tabs() {
        // The day tabs sit one level down, as children of the first child of hlv_paihangbang_day.
        return (ViewGroup) ((ViewGroup) activity.findViewById(R.id.hlv_paihangbang_day)).getChildAt(0);
    }

    private String lastLbcid() {
        // Reads lbcid from the most recent backend call only. The result is null when that call
        // carried no lbcid.
        return backend.calls.get(backend.calls.size() - 1).params.get("lbcid");
    }

    @Test
    public void firstLoadShowsLevelRankedRowsAndLatestDay() {
        open("{\"adid\":\"101\",\"lbid\":\"7\"}");
        waitFor(() -> !names().isEmpty());

        TextView title = activity.findViewById(R.id.tv_paihangbang_day_title);
        assertEquals("第3关 前3名", title.getText().toString());
        assertEquals(Arrays.asList("Gus", "Fay", "Hal"), names());
        TextView first = ((RecyclerView) activity.findViewById(R.id.dataListView)).getChildAt(1)
                .findViewById(R.id.tv_paihangbang_score);
        assertEquals("210", first.getText().toString());
        assertEquals(3, tabs().getChildCount());
        // On first load there are three days, and the last one (index 2, "06-03") is the selected
        // one.
        assertEquals("06-03", ((TextView) tabs().getChildAt(2)).getText().toString());
        assertTrue(tabs().getChildAt(2).isSelected());
        assertFalse(tabs().getChildAt(0).isSelected());
        // The first request names no day, yet the screen shows the last day, so the latest day is
        // what a request without lbcid gets.
        assertEquals(null, lastLbcid());
    }

    @Test
    public void choosingADayByTabOrPopupLoadsItsRows() {
        open("{\"adid\":\"101\",\"lbid\":\"7\"}");
        waitFor(() -> tabs().getChildCount() == 3);

        // Tapping tab 0 requests lbcid 21 and moves the selection from tab 2 to tab 0.
        tabs().getChildAt(0).performClick();
        waitFor(() -> names().equals(Arrays.asList("Bob", "Cat", "Amy")));
        assertEquals("21", lastLbcid());
        assertTrue(tabs().getChildAt(0).isSelected());
        assertFalse(tabs().getChildAt(2).isSelected());

        // The date popup opens with label 0 selected, which matches the tab chosen above. Picking
        // label 1 closes it, requests lbcid 22, and selects tab 1, so the popup and the tabs share
        // one selection.
        activity.findViewById(R.id.iv_paihangbangdate_choose).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ViewGroup labels = popup.getContentView().findViewById(R.id.gl_pop_paihangbang_date);
        assertTrue(labels.getChildAt(0).isSelected());
        labels.getChildAt(1).performClick();
        assertFalse(popup.isShowing());
        waitFor(() -> names().equals(Arrays.asList("Eve", "Dan")));
        assertEquals("22", lastLbcid());
        assertTrue(tabs().getChildAt(1).isSelected());
    }

    @Test
    public void missingIdFinishesAndUnknownBoardToastsTheMessage() {
        // With lbid 8 the server's message is shown as a toast and no rows are bound.
        open("{\"adid\":\"101\",\"lbid\":\"8\"}");
        waitFor(() -> "no such leaderboard".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(names().isEmpty());

        // A config without lbid finishes the screen at once, so there is nothing to wait for.
        open("{\"adid\":\"101\"}");
        assertTrue(activity.isFinishing());
    }
}
