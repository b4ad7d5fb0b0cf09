/*
 * Shows a two-column grid of doctors for one label, whose five_id and five_type come in through
 * newInstance arguments. findView reads the arguments, sets up the grid and its click handling,
 * and asks LessonDoctorPresenter for page 1 at once. The presenter answers through showDoctors,
 * which replaces the adapter's list. A tapped doctor opens the doctor detail screen.
 */
package com.selrador.health.view.lesson;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.selrador.health.R;
import com.selrador.health.base.BaseFragment;
import com.selrador.health.model.bean.Doctor;
import com.selrador.health.util.Navigator;
import com.selrador.health.view.lesson.adapter.DoctorAdapter;

import java.util.List;

public class LessonDoctorListFragment extends BaseFragment<LessonDoctorView, LessonDoctorPresenter> implements LessonDoctorView {

    private LessonDoctorPresenter presenter;
    private RecyclerView recyclerView;
    private DoctorAdapter adapter;

    /**
     * Never changed here, so only the first page is requested.
     */
    private int page = 1;
    private int fiveId;
    private int fiveType;

    /**
     * Without arguments both ids stay 0.
     */
    private void readArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            fiveId = bundle.getInt("five_id");
            fiveType = bundle.getInt("five_type");
        }
    }

    @Override
    protected LessonDoctorPresenter createFragmentPresenter() {
        presenter = new LessonDoctorPresenter(this);
        return presenter;
    }

    @Override
    protected int getFragmentLayoutID() {
        return R.layout.fragment_lesson_doctor;
    }

    public static LessonDoctorListFragment newInstance(int fiveId, int fiveType) {
        LessonDoctorListFragment fragment = new LessonDoctorListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("five_id", fiveId);
        bundle.putInt("five_type", fiveType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void findView() {
        // Must come before loadDoctors so the request uses the ids from the arguments.
        readArguments();
        recyclerView = mContentView.findViewById(R.id.rv_doctor_list);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        adapter = new DoctorAdapter();
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> quickAdapter, View view, int position) {
                // The item is read from the fragment's own adapter field, which is the adapter
                // this listener is set on.
                Doctor doctor = adapter.getItem(position);
                // The detail screen reads doctor_id, copied from id as for the other doctor rows.
                doctor.setDoctor_id(doctor.getId());
                Navigator.openDoctorDetail(requireActivity(), doctor);
            }
        });
        presenter.loadDoctors(page, fiveId, fiveType);
    }

    @Override
    protected void lazyFetchData() {

    }

    @Override
    public void showDoctors(List<Doctor> doctors) {
        // Replaces the shown data with this list rather than appending to it.
        adapter.setNewInstance(doctors);
    }

    @Override
    public void showEmpty() {

    }
}
