/*
 * Opens a doctor's detail screen from the first top-doctor row on the home dashboard and compares
 * its header, plans tab and short-video tab with what HomeApi returns for the same doctor id.
 * tab() turns the pager and waits for that page's list to fill; ids() and serverIds() reduce both
 * sides to approach ids, so one equality checks content and order. Tapping the first row of each
 * tab checks what the player screen was handed.
 */
package com.selrador.health.view.home;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.selrador.health.R;
import com.selrador.health.TestSupport;
import com.selrador.health.api.HomeApi;
import com.selrador.health.model.bean.Doctor;
import com.selrador.health.model.bean.DoctorDetailApproach;
import com.selrador.health.model.bean.Video;
import com.selrador.health.view.home.doctor.DoctorDetailActivity;
import com.selrador.health.view.video.CenterVideoPlayActivity;
import com.selrador.health.view.video.SlickVideoPlayActivity2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;

/** Doctor detail: the header, the plans tab and the short-video tab of the doctor the opener hands over. */
@RunWith(RobolectricTestRunner.class)
public class DoctorDetailTest {

    private static String text(DoctorDetailActivity detail, int id) {
        return ((TextView) detail.findViewById(id)).getText().toString();
    }

    @SuppressWarnings("unchecked")
    /** Turns to the page, as a tap on its title does (a tab loads when it is first shown), and waits for its list. */
    private static RecyclerView tab(DoctorDetailActivity detail, int page) {
        ViewPager pager = detail.findViewById(R.id.view_pager);
        pager.setCurrentItem(page);
        // The list lives inside the page fragment's view, which exists only once the page has been
        // shown.
        View view = ((FragmentPagerAdapter) pager.getAdapter()).getItem(page).getView();
        RecyclerView list = view.findViewById(R.id.recycler_view);
        // The wait ends only once the adapter holds data, so both tabs are expected to have
        // entries.
        TestSupport.waitUntil(() -> !((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().isEmpty());
        return list;
    }

    private static List<Integer> ids(RecyclerView list) {
        return ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().stream()
                .map(a -> ((DoctorDetailApproach.Approach) a).getId()).collect(Collectors.toList());
    }

    private static List<Integer> serverIds(int doctorId, int type) {
        // Asks for page 1 with 40 per page, so the comparison covers at most the first 40
        // approaches; type 1 matches the plans tab and type 2 the short-video tab.
        return HomeApi.getDoctorDetailApproach(doctorId, type, 1, 40).blockingFirst().getData().getData().stream()
                .map(DoctorDetailApproach.Approach::getId).collect(Collectors.toList());
    }

    @Test
    public void headerPlansAndShortVideosOfTheDoctorFromHome() throws Exception {
        HomeUser.login("13710000401");
        YxHomeActivity home = HomeUser.openHome(false);
        HomeUser.row(home.findViewById(R.id.doctorRecycler), 0).performClick();
        DoctorDetailActivity detail = HomeUser.next(home, DoctorDetailActivity.class);
        // The doctor id is taken from the parcelable the home screen handed over, then used to
        // fetch the same doctor from the server.
        int id = ((Doctor) detail.getIntent().getParcelableExtra("intent_doctor")).getId();
        Doctor doctor = HomeApi.getDoctorInfo(id).blockingFirst().getData();

        TestSupport.waitUntil(() -> text(detail, R.id.txt_doctor_name).length() > 0);
        assertEquals(doctor.getDoctor_name(), text(detail, R.id.txt_doctor_name));
        // Hospital name and doctor title share one text, joined by a line break.
        assertEquals(doctor.getHospital_name() + "\n" + doctor.getDoctor_title(), text(detail, R.id.txt_hospital_info));
        assertEquals(doctor.getDoctor_content(), text(detail, R.id.txt_doctor_content));

        RecyclerView plans = tab(detail, 0);
        assertEquals(serverIds(id, 1), ids(plans));
        HomeUser.row(plans, 0).performClick();
        ArrayList<Video> played = HomeUser.started(detail, CenterVideoPlayActivity.class).getParcelableArrayListExtra("center_video_play_videos");
        // The plan player receives a video list whose first entry is the tapped plan.
        assertEquals((int) serverIds(id, 1).get(0), played.get(0).getId());

        RecyclerView shorts = tab(detail, 1);
        assertEquals(serverIds(id, 2), ids(shorts));
        HomeUser.row(shorts, 0).performClick();
        // The short-video player takes the id as a string, so the server's int is turned into text
        // to compare.
        assertEquals("" + serverIds(id, 2).get(0), HomeUser.started(detail, SlickVideoPlayActivity2.class).getStringExtra("videoId"));
    }
}
