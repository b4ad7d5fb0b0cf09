/*
 * Drives the home shell's expert tab under Robolectric against a stub server started fresh for
 * each test. It checks the banner, the three category pages of reaction albums, and which album
 * each tap hands to the detail screen. The static expertTab helper is reused by the other expert
 * and wiki tests: it taps the bottom-bar tab, waits, and returns the view of the fragment added
 * under the simple name of ExpertTabFragment.
 */
package com.selrador.health.view.expert;

import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.selrador.health.R;
import com.selrador.health.TestSupport;
import com.selrador.health.model.bean.ExpertReactionVideo;
import com.selrador.health.view.expert.reaction.video_play.ReactionDetailActivity;
import com.selrador.health.view.home.YxHomeActivity;
import com.selrador.health.view.lesson.Ui;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.List;

import static com.selrador.health.view.lesson.Ui.awaitTexts;
import static com.selrador.health.view.lesson.Ui.next;
import static com.selrador.health.view.lesson.Ui.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** Issue 7 job 2: the expert tab of the main shell, its banner and the album grids by category. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class ExpertTabTest {

    @Before
    public void setUp() {
        // Wipes every stored preference before the stub server starts, so a login or flag saved by
        // an earlier test cannot change what this one sees.
        SPUtils.getInstance().clear(true);
        TestSupport.server();
    }

    /** Opens the expert tab with the bottom bar, as a person does. */
    public static View expertTab(YxHomeActivity home) {
        home.findViewById(R.id.tab_test).performClick();
        Ui.settle();
        // The fragment is found by the tag equal to its simple class name; if it has not been
        // added yet the lookup gives null and getView throws.
        return home.getSupportFragmentManager().findFragmentByTag(ExpertTabFragment.class.getSimpleName()).getView();
    }

    @Test
    public void reactionAlbumsByCategoryOpenTheirDetail() throws Exception {
        YxHomeActivity home = Ui.home("13730000711");
        View tab = expertTab(home);
        awaitTexts(tab, "专家说Reaction", "专家百科", "全部案例", "按月龄", "按专家");
        // The banner title is awaited separately from the category labels; the banner is expected
        // to carry the first album.
        Ui.await(() -> "三个月宝宝的第一次翻身".contentEquals(((TextView) tab.findViewById(R.id.banner_title)).getText()));

        awaitTexts(Ui.page(tab, R.id.reaction_viewPager), "三个月宝宝的第一次翻身", "第一次吃辅食的表情", "专家带你看夜醒");
        // Exactly three occurrences of the episode label means each of the three album cards on
        // the all-cases page shows it once.
        assertEquals(3, Collections.frequency(Ui.texts(Ui.page(tab, R.id.reaction_viewPager)), "更新至2集"));

        tap(tab, "按月龄");
        awaitTexts(Ui.page(tab, R.id.reaction_viewPager), "三个月宝宝的第一次翻身", "第一次吃辅食的表情");
        // The by-month page keeps the two month-based albums and drops the expert-led one.
        assertFalse(Ui.texts(Ui.page(tab, R.id.reaction_viewPager)).contains("专家带你看夜醒"));

        tap(tab, "按专家");
        View byExpert = Ui.page(tab, R.id.reaction_viewPager);
        awaitTexts(byExpert, "专家带你看夜醒");
        List<String> shown = Ui.texts(byExpert);
        assertFalse(shown.contains("三个月宝宝的第一次翻身") || shown.contains("第一次吃辅食的表情"));
        tap(byExpert, "专家带你看夜醒");
        // The tapped card hands its album to ReactionDetailActivity as a parcelable; the expert
        // album has id 3.
        ExpertReactionVideo album = next(home, ReactionDetailActivity.class).getParcelableExtra("intent_reaction_video");
        assertEquals(3, album.getId());

        // Tapping the banner opens the detail screen with the banner's album, id 1.
        tab.findViewById(R.id.banner).performClick();
        album = next(home, ReactionDetailActivity.class).getParcelableExtra("intent_reaction_video");
        assertEquals(1, album.getId());
    }
}
