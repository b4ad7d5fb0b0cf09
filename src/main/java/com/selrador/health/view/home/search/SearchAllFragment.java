/*
 * Fills the first results page from one SearchResult: doctors, up to three long videos and up to
 * three short videos. When doctors, videos and short videos are all null or empty, it shows an
 * empty layout and, if there are any, the same-month items instead. Data arrives only through
 * showSearchResult, which the activity calls; the contract methods here do nothing. findView must
 * have created the adapters before showSearchResult is called.
 */
package com.selrador.health.view.home.search;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.selrador.health.R;
import com.selrador.health.base.BaseFragment;
import com.selrador.health.base.BasePresenter;
import com.selrador.health.base.BaseView;
import com.selrador.health.util.Navigator;
import com.selrador.health.model.bean.Doctor;
import com.selrador.health.model.bean.SearchInfo;
import com.selrador.health.model.bean.SearchResult;
import com.selrador.health.model.bean.Video;
import com.selrador.health.view.home.search.result.DoctorAdapter;
import com.selrador.health.view.home.search.result.VideoAdapter;
import com.selrador.health.view.home.search.result.SameMonthAdapter;
import com.selrador.health.view.home.search.result.ShortVideoAdapter;

import java.util.ArrayList;
import java.util.List;

public class SearchAllFragment extends BaseFragment<BaseView, BasePresenter<BaseView>> implements SearchViewContract{
    private RecyclerView doctorRecycler;
    private DoctorAdapter doctorAdapter;
    private RecyclerView videoRecycler;
    private VideoAdapter videoAdapter;
    private RecyclerView shortVideoRecycler;
    private ShortVideoAdapter shortVideoAdapter;
    private RecyclerView sameMonthRecycler;
    private SameMonthAdapter sameMonthAdapter;

    public static SearchAllFragment newInstance() {
        return new SearchAllFragment();
    }

    /**
     * Every call first clears all four lists so a new result never mixes with the previous one.
     */
    public void showSearchResult(SearchResult result) {
        // The same-month list belongs to a search without hits only.
        sameMonthRecycler.setVisibility(View.GONE);
        doctorAdapter.setList(null);
        // Drops an empty view left by an earlier empty search, so a result with hits does not show
        // it.
        doctorAdapter.removeEmptyView();
        videoAdapter.setList(null);
        shortVideoAdapter.setList(null);
        sameMonthAdapter.setList(null);
        // A missing list counts as empty here, as in the checks further down.
        if ((result.getDoctors() == null || result.getDoctors().size() == 0) && (result.getVideos() == null || result.getVideos().size() == 0)
                && (result.getShort_videos() == null || result.getShort_videos().size() == 0)) {
            // The doctor list was cleared above, so this empty view is what it shows.
            doctorAdapter.setEmptyView(R.layout.search_empty_layout);

            // For example, no doctors, videos or short videos but two same-month items: the
            // same-month list appears with those two. With none at all, the doctor list is made
            // visible so its empty view shows.
            if (result.getSameMonth() != null && result.getSameMonth().size() > 0) {
                sameMonthRecycler.setVisibility(View.VISIBLE);
                sameMonthAdapter.setList(result.getSameMonth());
            } else {
                doctorRecycler.setVisibility(View.VISIBLE);
            }
            return;
        }
        if (result.getDoctors() != null && result.getDoctors().size() > 0) {
            doctorAdapter.setList(result.getDoctors());
        }
        if (result.getVideos() != null && result.getVideos().size() > 0) {
            List<Video> videos = new ArrayList<>();
            // For example, five videos: only the first three are copied into the new list; three
            // or fewer are copied whole.
            if (result.getVideos().size() > 3) {
                videos.addAll(result.getVideos().subList(0, 3));
            } else {
                videos.addAll(result.getVideos());
            }
            videoAdapter.setList(videos);
        }
        if (result.getShort_videos() != null && result.getShort_videos().size() > 0) {
            List<Video> videos = new ArrayList<>();
            // Same three-item cap as the long videos above.
            if (result.getShort_videos().size() > 3) {
                videos.addAll(result.getShort_videos().subList(0, 3));
            } else {
                videos.addAll(result.getShort_videos());
            }
            shortVideoAdapter.setList(videos);
        }
    }

    @Override
    protected int getFragmentLayoutID() {
        return R.layout.fragment_search_all;
    }

    @Override
    protected BasePresenter<BaseView> createFragmentPresenter() {
        return new BasePresenter<>();
    }

    @Override
    protected void findView() {
        sameMonthRecycler = mContentView.findViewById(R.id.same_month_recycler_view);
        sameMonthRecycler.setLayoutManager(new LinearLayoutManager(requireActivity()));
        sameMonthAdapter = new SameMonthAdapter();
        sameMonthRecycler.setAdapter(sameMonthAdapter);
        // Same-month items have a click listener that does nothing.
        sameMonthAdapter.setOnItemClickListener((adapter, view, position) -> {
        });

        doctorRecycler = mContentView.findViewById(R.id.doctor_recycler_view);
        doctorRecycler.setLayoutManager(new LinearLayoutManager(requireActivity()));
        doctorAdapter = new DoctorAdapter();
        doctorRecycler.setAdapter(doctorAdapter);
        doctorAdapter.setOnItemClickListener((adapter, view, position) -> onDoctorClick(adapter, view, position));
        videoRecycler = mContentView.findViewById(R.id.video_recycler_view);
        videoRecycler.setLayoutManager(new LinearLayoutManager(requireActivity()));
        videoAdapter = new VideoAdapter();
        videoRecycler.setAdapter(videoAdapter);
        videoAdapter.setOnItemClickListener((adapter, view, position) -> onVideoClick(adapter, view, position));
        shortVideoRecycler = mContentView.findViewById(R.id.short_video_recycler_view);
        // Short videos scroll sideways in one row.
        shortVideoRecycler.setLayoutManager(new LinearLayoutManager(requireActivity(), LinearLayoutManager.HORIZONTAL, false));
        shortVideoAdapter = new ShortVideoAdapter();
        shortVideoRecycler.setAdapter(shortVideoAdapter);
        shortVideoAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                Video video = shortVideoAdapter.getItem(position);
                Navigator.openVideoPlay(requireActivity(), video);
            }
        });
    }

    @Override
    protected void lazyFetchData() {

    }

    /**
     * Copies id into doctor_id on the adapter's own item before the detail screen is opened with
     * it.
     */
    private void onDoctorClick(BaseQuickAdapter adapter, View view, int position) {
        Doctor doctor = doctorAdapter.getItem(position);
        doctor.setDoctor_id(doctor.getId());
        Navigator.openDoctorDetail(requireActivity(), doctor);
    }

    /**
     * The player takes a list, so the tapped video is wrapped in a one-item list.
     */
    private void onVideoClick(BaseQuickAdapter adapter, View view, int position) {
        Video video = videoAdapter.getItem(position);
        ArrayList<Video> list = new ArrayList<>();
        list.add(video);
        Navigator.openCenterVideoPlay(requireActivity(), list, false);
    }

    /**
     * These contract methods are empty; this page reacts only to showSearchResult.
     */
    @Override
    public void showEmpty() {

    }

    @Override
    public void showError() {

    }

    @Override
    public void showSearchInfo(SearchInfo info) {

    }

    @Override
    public void showResult(SearchResult result) {

    }
}
