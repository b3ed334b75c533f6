/*
 * Exercises the rank page of MainActivity. Every getTopsGames request is recorded as
 * "pageno/ltype", and these strings show when each tab loads. The page appears only after its
 * bottom tab is tapped. Each ViewPager tab's fragment holds its own RecyclerView, which is read by
 * laying it out at a chosen height. The cases cover loading each tab once, paging when the list
 * end is reached, pull-to-refresh replacing the list, and a failed status.
 */
package com.lz.zsly.rank;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lz.zsly.AppTest;
import com.lz.zsly.R;
import com.lz.zsly.activity.FCMActivity;
import com.lz.zsly.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import backend.Backend;

public class RankGameTest extends AppTest {
    private MainActivity activity;

    /** Starts the app and chooses the rank page. */
    private void openRankPage() {
        // Building MainActivity alone must send no rank request; loading starts only once the rank
        // tab is chosen.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        assertEquals("[]", requests().toString());
        activity.findViewById(R.id.tv_tab_rank).performClick();
        settle();
    }

    /** The pageno/ltype of every getTopsGames request so far. */
    private List<String> requests() {
        // For example, "1/0" is page 1 of the tab whose ltype is 0.
        return calls("getTopsGames").stream().map(c -> c.param("pageno") + "/" + c.param("ltype")).collect(Collectors.toList());
    }

    private RecyclerView list(int tab) {
        ViewPager pager = activity.findViewById(R.id.vp_rank_game);
        // The list is found through the fragment's own view, so that tab's view must already exist
        // when this is called.
        Fragment child = ((FragmentPagerAdapter) pager.getAdapter()).getItem(tab);
        return child.getView().findViewById(R.id.recycler_rank_list);
    }

    /** Lays the list out at the given height (a tall one shows the load-more footer) and reads the shown names. */
    private static List<String> names(RecyclerView list, int height) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, height);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.tv_item_rank_name);
            if (name != null) names.add(name.getText().toString());
        }
        return names;
    }

    @Test
    public void choosingRankPageLoadsCurrentTabOnce() {
        openRankPage();
        RecyclerView list = list(0);
        // 11 items means ten game rows plus one extra item. The failed-status case shows that this
        // extra item remains even when no games are loaded.
        waitFor(() -> list.getAdapter().getItemCount() == 11);
        assertEquals("[1/0]", requests().toString());
        // Popularity: most plays first.
        assertEquals(Arrays.asList("球球大作战", "合成大西瓜", "疯狂赛车"), names(list, 240));
        assertEquals("吞并对手，成为最大的球",
                ((TextView) list.getChildAt(0).findViewById(R.id.tv_item_rank_des)).getText().toString());

        // A tap within AntiShake's interval of the clock's start would count as a repeat.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        // Tapping the top row starts FCMActivity, passing the game's type and id as extras.
        list.getChildAt(0).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(FCMActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("baoqu", intent.getStringExtra("type"));
        assertEquals("bq3", intent.getStringExtra("gameid"));

        // Another tab loads its own order (newest first) once shown.
        ((ViewPager) activity.findViewById(R.id.vp_rank_game)).setCurrentItem(2);
        waitFor(() -> list(2).getAdapter().getItemCount() == 11);
        // At height 80 only the top row binds, so this checks the first game of ltype 2.
        assertEquals("弓箭手", names(list(2), 80).get(0));

        // Leaving and coming back to the page does not load again.
        activity.findViewById(R.id.tv_tab_index).performClick();
        activity.findViewById(R.id.tv_tab_rank).performClick();
        settle();
        // Only tabs 0 and 2 have asked for data. Tab 1 was never current, and returning to the
        // page sent no second request for either tab.
        assertEquals("[1/0, 1/2]", requests().toString());

        // A tab whose view is destroyed and rebuilt loads its new list when shown again.
        Fragment first = ((FragmentPagerAdapter) ((ViewPager) activity.findViewById(R.id.vp_rank_game)).getAdapter()).getItem(0);
        // Detaching and attaching destroys and rebuilds the fragment's view. list(0) is therefore
        // looked up again below rather than reusing the old list reference.
        first.getFragmentManager().beginTransaction().detach(first).commitNow();
        first.getFragmentManager().beginTransaction().attach(first).commitNow();
        ((ViewPager) activity.findViewById(R.id.vp_rank_game)).setCurrentItem(0);
        waitFor(() -> list(0).getAdapter().getItemCount() == 11);
        assertEquals("[1/0, 1/2, 1/0]", requests().toString());
    }

    @Test
    public void scrollingToEndPagesUntilAnEmptyPage() {
        openRankPage();
        RecyclerView list = list(0);
        waitFor(() -> list.getAdapter().getItemCount() == 11);
        // The tall layout exposes the footer and requests page 2. 13 items is 12 game rows plus
        // the extra item, so page 2 added two games.
        names(list, 2000);
        waitFor(() -> list.getAdapter().getItemCount() == 13);
        assertEquals(12, names(list, 2000).size());
        // Page 3 is requested next and comes back empty. The later layout at full height then
        // sends no page 4, and the count stays at 13.
        waitFor(() -> requests().size() == 3);
        settle();
        names(list, 2000);
        settle();
        assertEquals("[1/0, 2/0, 3/0]", requests().toString());
        assertEquals(13, list.getAdapter().getItemCount());
    }

    @Test
    public void refreshReplacesListAndDropsRepeatWhileRunning() throws Exception {
        openRankPage();
        RecyclerView list = list(0);
        waitFor(() -> list.getAdapter().getItemCount() == 11);
        // Setting 5000 plays on the game at index 11 of the backend's data makes it rank first by
        // popularity once the list reloads.
        JsonObject snake = backend.data.getAsJsonArray("games").get(11).getAsJsonObject();
        snake.addProperty("plays", 5000);

        // SwipeRefreshLayout keeps its listener in the private field mListener, so it is read by
        // reflection from the list's parent.
        Field field = SwipeRefreshLayout.class.getDeclaredField("mListener");
        field.setAccessible(true);
        SwipeRefreshLayout.OnRefreshListener refresh = (SwipeRefreshLayout.OnRefreshListener)
                field.get(list.getParent());
        // Two refreshes fire back to back. Only one of them reaches the server, which is why the
        // log shows just the first load plus a single "1/0".
        refresh.onRefresh();
        refresh.onRefresh();
        waitFor(() -> requests().size() == 2);
        settle();
        assertEquals("[1/0, 1/0]", requests().toString());
        // After the refresh there are still 11 items, so page 1 replaced the list instead of being
        // appended to it.
        assertEquals(11, list.getAdapter().getItemCount());
        assertEquals(Arrays.asList("贪吃蛇", "球球大作战"), names(list, 160));
    }

    @Test
    public void failedStatusShowsServerMessage() {
        // The registered handler answers getTopsGames with status 1 and the message "busy". That
        // message is toasted, and the list keeps only its single extra item.
        backend.register("/webservice/h5game/h5gamelist.ashx", "getTopsGames", call -> Backend.status(1, "busy"));
        openRankPage();
        waitFor(() -> "busy".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, list(0).getAdapter().getItemCount());
    }
}
