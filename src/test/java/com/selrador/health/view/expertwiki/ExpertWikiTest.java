/*
 * Opens the expert wiki page of the expert tab and checks its two filter grids, a system grid and
 * a month grid, which narrow an eight-video list together. videos() cuts what the video grid shows
 * down to the titles in ALL, so other cell texts such as doctor names do not count and the screen
 * order is kept. The second test lets the filter grids load while the expert tab is hidden, then
 * returns and taps them.
 */
package com.selrador.health.view.expertwiki;

import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.selrador.health.R;
import com.selrador.health.TestSupport;
import com.selrador.health.model.bean.ExpertWikiVideo;
import com.selrador.health.view.expert.ExpertTabTest;
import com.selrador.health.view.home.YxHomeActivity;
import com.selrador.health.view.lesson.Ui;
import com.selrador.health.view.video.SlickVideoPlayActivity2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

import static com.selrador.health.view.lesson.Ui.awaitTexts;
import static com.selrador.health.view.lesson.Ui.tap;
import static org.junit.Assert.assertEquals;

/** Issue 7 job 4: the expert wiki page of the expert tab, its system and month filters. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class ExpertWikiTest {
    /**
     * The eight titles the stub server serves; the lists compared in the tests depend on the grid
     * showing them in this order.
     */
    private static final List<String> ALL = Arrays.asList("趴卧时宝宝总哭怎么办", "辅食过敏的信号", "几点睡最合适",
            "体温多少算发热", "家里哪些角落最危险", "撕纸游戏练手指", "宝宝吃饱了吗", "出牙期夜醒");

    @Before
    public void setUp() {
        SPUtils.getInstance().clear(true);
        TestSupport.server();
    }

    private static List<String> videos(View wiki) {
        List<String> shown = Ui.texts(wiki.findViewById(R.id.video_recycler_view));
        // retainAll keeps the grid's own order and drops every text not in ALL.
        shown.retainAll(ALL);
        return shown;
    }

    @Test
    public void filtersBySystemAndMonthAndOpensTheFeed() throws Exception {
        YxHomeActivity home = Ui.home("13730000731");
        View tab = ExpertTabTest.expertTab(home);
        awaitTexts(tab, "专家百科");
        tap(tab, "专家百科");
        View wiki = Ui.page(tab, R.id.viewPager);
        View systems = wiki.findViewById(R.id.system_recycler_view);
        View months = wiki.findViewById(R.id.filter_recycler_view);
        awaitTexts(systems, "全部分类", "发育", "喂养", "睡眠", "照护", "安全");
        awaitTexts(months, "全部分类", "1月龄", "3月龄", "6月龄", "9月龄", "12月龄", "18月龄", "24月龄");
        // With no filter chosen all eight videos show.
        Ui.await(() -> videos(wiki).size() == 8);

        tap(systems, "睡眠");
        // A system and a month filter apply together: the sleep system leaves two videos, and
        // adding the first month leaves one.
        Ui.await(() -> videos(wiki).equals(Arrays.asList("几点睡最合适", "出牙期夜醒")));
        tap(months, "1月龄");
        Ui.await(() -> videos(wiki).equals(Arrays.asList("几点睡最合适")));
        // a blank spacer cell of the month grid is no filter
        ((RecyclerView) months).findViewHolderForAdapterPosition(5).itemView.performClick();
        assertEquals(Typeface.DEFAULT_BOLD, Ui.find(months, "1月龄").getTypeface());
        assertEquals(Arrays.asList("几点睡最合适"), videos(wiki));
        tap(months, "全部分类");
        // Clearing the month keeps the system filter, so the two sleep videos return.
        Ui.await(() -> videos(wiki).size() == 2);
        tap(systems, "全部分类");
        Ui.await(() -> videos(wiki).size() == 8);
        tap(months, "9月龄");
        // The nine-month filter leaves six of the eight, without the feeding title.
        Ui.await(() -> videos(wiki).size() == 6 && !videos(wiki).contains("宝宝吃饱了吗"));

        tap(wiki, "撕纸游戏练手指");
        // The video player receives the wiki video's id as a string extra, 206 for this title.
        assertEquals("206", Ui.next(home, SlickVideoPlayActivity2.class).getStringExtra("videoId"));

        // a cell that showed a doctor, bound again to a video without one, shows no doctor
        RecyclerView grid = wiki.findViewById(R.id.video_recycler_view);
        BaseQuickAdapter<ExpertWikiVideo, BaseViewHolder> adapter = (BaseQuickAdapter<ExpertWikiVideo, BaseViewHolder>) grid.getAdapter();
        adapter.getItem(1).setDoctor_info(null);
        BaseViewHolder cell = (BaseViewHolder) grid.findViewHolderForAdapterPosition(0);
        // Item 1's doctor is removed, then bound into the cell already showing item 0, so the
        // check catches a recycled cell keeping the earlier doctor's name.
        adapter.onBindViewHolder(cell, 1);
        assertEquals("", ((TextView) cell.getView(R.id.doctor_name)).getText().toString());
    }

    @Test
    public void tabsTapAfterTheyLoadedWhileTheExpertTabWasHidden() throws Exception {
        YxHomeActivity home = Ui.home("13730000732");
        View tab = ExpertTabTest.expertTab(home);
        awaitTexts(tab, "专家百科");
        // the wiki's tabs load while the person has turned to home
        Ui.find(tab, "专家百科").performClick();
        home.findViewById(R.id.tab_home).performClick();
        // Runs the switch to home at once, so the expert tab is already hidden while the wiki's
        // filter requests finish.
        home.getSupportFragmentManager().executePendingTransactions();
        View wiki = Ui.page(tab, R.id.viewPager);
        RecyclerView systems = wiki.findViewById(R.id.system_recycler_view), months = wiki.findViewById(R.id.filter_recycler_view);
        // Both filter grids must have items before the test returns to the tab.
        Ui.await(() -> systems.getAdapter().getItemCount() > 0 && months.getAdapter().getItemCount() > 0);
        ExpertTabTest.expertTab(home);
        // Taps made after returning must still filter as they would have if the tab had stayed
        // visible.
        awaitTexts(wiki, "睡眠", "1月龄");
        tap(systems, "睡眠");
        tap(months, "1月龄");
        Ui.await(() -> videos(wiki).equals(Arrays.asList("几点睡最合适")));
    }
}
