/*
 * Shows one of three lists for a doctor, chosen by an integer type passed through the fragment
 * arguments. Type 0 is a vertical list whose taps open a playlist player, type 1 is a two-column
 * grid whose taps open a single-video player, and type 2 is an article list filled locally.
 * newInstance stores the type and doctor id, and findView reads them back and builds only that
 * type's layout manager and adapter. lazyFetchData asks the presenter to load types 0 and 1, and
 * the presenter calls back showApproaches, which fills whichever adapter exists.
 */
package com.selrador.health.view.home.doctor;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.selrador.health.R;
import com.selrador.health.base.BaseFragment;
import com.selrador.health.model.bean.DoctorDetailApproach;
import com.selrador.health.model.bean.DoctorDetailArticle;
import com.selrador.health.model.bean.Video;
import com.selrador.health.util.Navigator;
import com.selrador.health.view.home.adapter.DoctorApproachAdapter;
import com.selrador.health.view.home.adapter.DoctorArticleAdapter;
import com.selrador.health.view.home.adapter.HospitalApproachAdapter;

import java.util.ArrayList;
import java.util.List;

public class DoctorApproachFragment extends BaseFragment<DoctorApproachView, DoctorApproachPresenter> implements DoctorApproachView {

    /**
     * Kept so lazyFetchData can start requests; assigned in createFragmentPresenter.
     */
    private DoctorApproachPresenter presenter;
    private RecyclerView recyclerView;
    private DoctorApproachAdapter approachAdapter;
    private int page = 1;
    private HospitalApproachAdapter videoAdapter;
    private DoctorArticleAdapter articleAdapter;
    /**
     * 0, 1 or 2. Only the adapter matching this value is created, so the other adapter fields stay
     * null.
     */
    private int listType;
    private int doctorId;

    /**
     * The bundle keys must match the ones findView reads; a fragment built without this factory
     * has no arguments.
     */
    public static DoctorApproachFragment newInstance(int type, int doctorId) {
        DoctorApproachFragment fragment = new DoctorApproachFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("doctor_list_type", type);
        bundle.putInt("doctor_id", doctorId);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Routes results to the adapter of the current list type. A null or empty list shows the empty
     * layout instead of replacing the data, and type 2 ignores results entirely.
     */
    @Override
    public void showApproaches(List<DoctorDetailApproach.Approach> approaches) {
        if (listType == 0) {
            if (approaches != null && approaches.size() > 0) {
                approachAdapter.setList(approaches);
            } else {
                approachAdapter.setEmptyView(R.layout.view_empty);
            }
        } else if (listType == 1) {
            if (approaches != null && approaches.size() > 0) {
                videoAdapter.setList(approaches);
            } else {
                videoAdapter.setEmptyView(R.layout.view_empty);
            }
        }
    }

    @Override
    protected int getFragmentLayoutID() {
        return R.layout.fragment_doctor_approach;
    }

    @Override
    protected DoctorApproachPresenter createFragmentPresenter() {
        presenter = new DoctorApproachPresenter(this);
        return presenter;
    }

    @Override
    protected void findView() {
        // Missing keys read as 0, which would select the approach list for an unknown doctor.
        listType = getArguments().getInt("doctor_list_type");
        doctorId = getArguments().getInt("doctor_id");
        recyclerView = mContentView.findViewById(R.id.recycler_view);
        if (listType == 0) {
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
            approachAdapter = new DoctorApproachAdapter();
            approachAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                    // The tapped approach is copied into a one-item Video list because the player
                    // call takes a list.
                    DoctorDetailApproach.Approach approach = approachAdapter.getItem(position);
                    Video video = new Video();
                    video.setId(approach.getId());
                    video.setUrl(approach.getUrl());
                    video.setTitle(approach.getTitle());
                    ArrayList<Video> videoList = new ArrayList<>();
                    videoList.add(video);
                    Navigator.openCenterVideoPlay(requireActivity(), videoList, false);
                }
            });
            recyclerView.setAdapter(approachAdapter);
        } else if (listType == 1) {
            recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
            videoAdapter = new HospitalApproachAdapter();
            videoAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                    // The grid opens the single-video player with just the tapped item, converted
                    // to a Video.
                    DoctorDetailApproach.Approach approach = videoAdapter.getItem(position);
                    Video video = new Video();
                    video.setId(approach.getId());
                    video.setUrl(approach.getUrl());
                    video.setTitle(approach.getTitle());
                    Navigator.openVideoPlay(requireActivity(), video);
                }
            });
            recyclerView.setAdapter(videoAdapter);
        } else if (listType == 2) {
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
            articleAdapter = new DoctorArticleAdapter();
            // Type 2 never calls the presenter; it shows 20 default-constructed articles.
            List<DoctorDetailArticle> articles = new ArrayList<>();
            for (int i = 0; i < 20; i++) {
                articles.add(new DoctorDetailArticle());
            }
            recyclerView.setAdapter(articleAdapter);
            articleAdapter.setList(articles);
        }
    }

    /**
     * Maps list types to the server type argument: list 0 requests type 1 and list 1 requests type
     * 2, always page 1. Type 2 requests nothing.
     */
    @Override
    protected void lazyFetchData() {
        if (listType == 0) {
            presenter.loadApproaches(doctorId, 1, 1);
        } else if (listType == 1) {
            presenter.loadApproaches(doctorId, 2, 1);
        }
    }


}
