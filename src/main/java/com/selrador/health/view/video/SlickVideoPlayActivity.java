/*
 * Shows a vertical ViewPager2 of VideoFragment pages, each built from its position and the one
 * "videoId" extra. The adapter reports Integer.MAX_VALUE items, so paging effectively never ends.
 * Share results are passed on to UMShareAPI in onActivityResult, and the window is marked secure
 * in initView.
 */
package com.selrador.health.view.video;

import android.content.Intent;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.umeng.socialize.UMShareAPI;
import com.selrador.health.R;
import com.selrador.health.base.BaseActivity;
import com.selrador.health.base.BasePresenter;
import com.selrador.health.base.BaseView;

public class SlickVideoPlayActivity extends BaseActivity<BaseView, BasePresenter<BaseView>> {
    private ViewPager2 viewPager;
    private VideoPagerAdapter adapter;
    private String videoId;

    @Override
    protected void getExtraFromBundle(Intent intent) {
        super.getExtraFromBundle(intent);
        videoId = intent.getStringExtra("videoId");
    }

    @Override
    protected BasePresenter initPresenter() {
        // A plain BasePresenter, since the paging and playback logic is left to the fragments.
        return new BasePresenter();
    }

    @Override
    protected void initView() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        viewPager = findViewById(R.id.main_view_pager);
        viewPager.setOrientation(ViewPager2.ORIENTATION_VERTICAL);
        adapter = new VideoPagerAdapter(this);
        viewPager.setAdapter(adapter);
    }

    @Override
    protected int getActivityLayoutId() {
        return R.layout.activity_slick_video_play;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Hands the result to UMShareAPI so share flows started from this activity's pages can
        // complete.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    class VideoPagerAdapter extends FragmentStateAdapter {

        public VideoPagerAdapter(@NonNull FragmentActivity fragmentActivity) {
            super(fragmentActivity);
        }

        @Override
        public long getItemId(int position) {
            // The default ids follow the position, so each position maps to its own fragment.
            return super.getItemId(position);
        }

        @Override
        public boolean containsItem(long itemId) {
            return super.containsItem(itemId);
        }

        @NonNull
        @Override
        public Fragment createFragment(int i) {
            // i表示第几个页面
            return VideoFragment.newInstance(i, videoId);
        }

        @Override
        public int getItemCount() {
            // A count of Integer.MAX_VALUE keeps the pager scrolling on; createFragment is called
            // only for pages that are reached.
            return Integer.MAX_VALUE;
        }
    }
}
