/*
 * Exercises the search screen under Robolectric. It covers the recommendation list, the history
 * chips, and searches started from the keyboard, from a chip, from a recommendation tag and from a
 * key handed over by intent, plus a search with no hits. Each search runs through the private
 * search helper: it empties the box so the pager hides, runs the trigger, then waits for the pager
 * to show. assertTabs then repeats the same query directly through HomeApi and compares ids with
 * what the pages hold, so the expected lists come from the stub server's answer rather than being
 * written into the test.
 */
package com.selrador.health.view.home;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.selrador.health.R;
import com.selrador.health.TestSupport;
import com.selrador.health.api.HomeApi;
import com.selrador.health.model.bean.Doctor;
import com.selrador.health.model.bean.SearchResult;
import com.selrador.health.model.bean.Video;
import com.selrador.health.view.home.adapter.SearchRecommendAdapter;
import com.selrador.health.view.home.doctor.DoctorDetailActivity;
import com.selrador.health.view.home.search.SearchActivity;
import com.selrador.health.view.home.search.SearchAllFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** Search: history chips, recommendation tags, keyword search into three tabs, and a search without hits. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    /**
     * Maps doctors and videos to their ids so lists of different bean types can be compared. Any
     * element that is not a Doctor is cast to Video, so any other type fails with a
     * ClassCastException.
     */
    private static List<Object> ids(List<?> list) {
        return list.stream().map(x -> x instanceof Doctor ? ((Doctor) x).getId() : ((Video) x).getId()).collect(Collectors.toList());
    }

    /**
     * Reads the adapter data of one list on a pager page: page 0 holds the combined results, pages
     * 1 and 2 the video and short-video tabs. It relies on the adapter's getItem returning the
     * fragment the pager already holds, since that fragment's view is read, so it is only called
     * after the pager has been shown and settled.
     */
    private static List<?> shown(SearchActivity search, int page, int listId) {
        View view = ((FragmentPagerAdapter) ((ViewPager) search.findViewById(R.id.view_pager)).getAdapter()).getItem(page).getView();
        return ((BaseQuickAdapter<?, ?>) ((RecyclerView) view.findViewById(listId)).getAdapter()).getData();
    }

    /** Clears the box (back to history), then runs the given search and waits until the tabs are filled. */
    private static void search(SearchActivity search, Runnable start) {
        ((EditText) search.findViewById(R.id.search_view)).setText("");
        View pager = search.findViewById(R.id.view_pager);
        // Asserting GONE proves the empty box switched back to history, so the later wait for
        // VISIBLE cannot pass on the previous search's pager.
        assertEquals(View.GONE, pager.getVisibility());
        start.run();
        TestSupport.waitUntil(() -> pager.getVisibility() == View.VISIBLE);
        // Settling after the pager appears lets the pages' lists bind their data before they are
        // read.
        HomeUser.settle();
    }

    private static void assertTabs(SearchActivity search, String keyword) {
        assertEquals(keyword, ((EditText) search.findViewById(R.id.search_view)).getText().toString());
        // The keyword is queried again, so the expected ids are the server's. The first tab shows
        // at most three videos and three short videos: five hits give the first three, two hits
        // give both. The second and third tabs list every hit.
        SearchResult hits = HomeApi.search(keyword).blockingFirst().getData();
        assertEquals(ids(hits.getDoctors()), ids(shown(search, 0, R.id.doctor_recycler_view)));
        assertEquals(ids(hits.getVideos().subList(0, Math.min(3, hits.getVideos().size()))), ids(shown(search, 0, R.id.video_recycler_view)));
        assertEquals(ids(hits.getShort_videos().subList(0, Math.min(3, hits.getShort_videos().size()))), ids(shown(search, 0, R.id.short_video_recycler_view)));
        assertEquals(ids(hits.getVideos()), ids(shown(search, 1, R.id.rv_search)));
        assertEquals(ids(hits.getShort_videos()), ids(shown(search, 2, R.id.rv_search)));
    }

    @Test
    public void keyboardSearchFillsThreeTabsAndClearingReturnsToHistory() throws Exception {
        HomeUser.login("13710000201");
        YxHomeActivity home = HomeUser.openHome(false);
        home.findViewById(R.id.bannerClickView).performClick();
        SearchActivity search = HomeUser.next(home, SearchActivity.class);
        RecyclerView recommend = search.findViewById(R.id.recycler_view);
        TestSupport.waitUntil(() -> recommend.getAdapter().getItemCount() > 0);
        assertEquals(HomeApi.getSearchInfo().blockingFirst().getData().getRecommend().size(), recommend.getAdapter().getItemCount());
        // a row bound again to a group without tags shows none
        SearchRecommendAdapter groups = (SearchRecommendAdapter) recommend.getAdapter();
        // Group 1 loses its tags and is then bound into row 0's holder, so the check covers a row
        // that showed tags being cleared, not a freshly inflated one.
        groups.getItem(1).setChildern(null);
        BaseViewHolder row = (BaseViewHolder) recommend.findViewHolderForAdapterPosition(0);
        groups.onBindViewHolder(row, 1);
        assertEquals(0, ((ViewGroup) row.getView(R.id.fl_search_tab_list)).getChildCount());

        EditText box = search.findViewById(R.id.search_view);
        search(search, () -> {
            box.setText("王医生");
            box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        });
        assertTabs(search, "王医生");
        // A search with hits keeps the same-month fallback list hidden.
        assertEquals(View.GONE, search.findViewById(R.id.same_month_recycler_view).getVisibility());
        // a doctor found opens its detail with the doctor id the detail reads
        HomeUser.row(search.findViewById(R.id.doctor_recycler_view), 0).performClick();
        Doctor found = HomeUser.started(search, DoctorDetailActivity.class).getParcelableExtra("intent_doctor");
        // The detail screen receives the doctor with doctor_id set, and that value must equal the
        // id the row listed.
        assertEquals(((Doctor) shown(search, 0, R.id.doctor_recycler_view).get(0)).getId(), found.getDoctor_id());

        // Emptying the box returns to history: the last keyword becomes the first chip and the tab
        // indicator is hidden.
        box.setText("");
        ViewGroup chips = search.findViewById(R.id.flow_layout);
        TestSupport.waitUntil(() -> chips.getChildCount() > 0);
        assertEquals(View.GONE, search.findViewById(R.id.magic_indicator).getVisibility());
        assertEquals("王医生", ((TextView) chips.getChildAt(0)).getText().toString());
    }

    @Test
    public void chipTagAndKeyFromHomeSearchAndNoHitShowsTheSameMonthList() throws Exception {
        HomeUser.login("13710000202");
        // the key a home hot-search tag hands over starts a search at once
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class).putExtra("search_key", "辅食");
        ActivityController<SearchActivity> screen = Robolectric.buildActivity(SearchActivity.class, intent).setup();
        SearchActivity search = screen.get();
        // The helper is not used here because the intent's key starts a search as the screen is
        // created, so there is no empty-box state to pass through first.
        TestSupport.waitUntil(() -> search.findViewById(R.id.view_pager).getVisibility() == View.VISIBLE);
        HomeUser.settle();
        assertTabs(search, "辅食");

        ViewGroup chips = search.findViewById(R.id.flow_layout);
        search(search, () -> {
            // Chips are added only after the box is emptied, so the wait sits inside the trigger,
            // after the helper has confirmed the history view.
            TestSupport.waitUntil(() -> chips.getChildCount() > 0);
            chips.getChildAt(0).performClick();
        });
        // Chip 0 holds the latest keyword, the intent's key, so the tabs match that search again.
        assertTabs(search, "辅食");

        RecyclerView recommend = search.findViewById(R.id.recycler_view);
        // A one-element array lets the lambda hand back the tag it tapped; the tag's text is the
        // keyword expected afterwards.
        TextView[] tag = new TextView[1];
        search(search, () -> {
            tag[0] = (TextView) ((ViewGroup) HomeUser.row(recommend, 1).findViewById(R.id.fl_search_tab_list)).getChildAt(0);
            tag[0].performClick();
        });
        assertTabs(search, tag[0].getText().toString());

        EditText box = search.findViewById(R.id.search_view);
        search(search, () -> {
            box.setText("没有这个词");
            box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        });
        // With no hits the doctor list is empty, and the same-month list is shown instead with
        // some content from the server.
        assertEquals(0, shown(search, 0, R.id.doctor_recycler_view).size());
        assertEquals(View.VISIBLE, search.findViewById(R.id.same_month_recycler_view).getVisibility());
        assertFalse("same-month list", shown(search, 0, R.id.same_month_recycler_view).isEmpty());
        // a result that omits its lists shows the empty page too
        ((SearchAllFragment) ((FragmentPagerAdapter) ((ViewPager) search.findViewById(R.id.view_pager)).getAdapter()).getItem(0)).showSearchResult(new SearchResult());
        assertEquals(View.GONE, search.findViewById(R.id.same_month_recycler_view).getVisibility());

        // turned, the screen searches its key again into the pages the pager shows
        SearchActivity turned = screen.recreate().get();
        TestSupport.waitUntil(() -> turned.findViewById(R.id.view_pager).getVisibility() == View.VISIBLE);
        HomeUser.settle();
        assertEquals(ids(HomeApi.search("辅食").blockingFirst().getData().getVideos()), ids(shown(turned, 1, R.id.rv_search)));
    }
}
