/*
 * Shows a three-page swipe guide, and when the user taps to start, it routes to login, baby info
 * entry or the home screen. Skip, or the sign-in button on the last page only, calls onClick,
 * which runs checkLoginAndNavigate once. With no saved user, a Runnable posted on the sign-in
 * button opens login after one second. With a saved user, a user info request chooses between baby
 * info entry and a delayed home screen. onDestroy cancels both the pending Runnable and the Rx
 * subscription held in open.
 */
package com.selrador.health.view.splash;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewpager.widget.ViewPager;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.selrador.health.R;
import com.selrador.health.api.UserApi;
import com.selrador.health.user.UserManager;
import com.selrador.health.model.bean.AppVersion;
import com.selrador.health.model.bean.UserBean;
import com.selrador.health.util.Navigator;
import com.selrador.health.util.ToastUtils;
import com.selrador.health.view.home.YxHomeActivity;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class GuideActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * First holds the user info request, then the home timer that replaces it, so onDestroy only
     * has to dispose this one field.
     */
    private Disposable open;
    /**
     * Kept so that onDestroy can take the delayed login opening off the sign-in button's message
     * queue.
     */
    private Runnable openLogin;
    private AppCompatTextView skipButton;
    /**
     * Set on the first start tap, so later taps on skip or sign-in do nothing and navigation
     * begins only once.
     */
    private boolean isClicked;
    private Button signInButton;

    /**
     * 检查登录并导航到相应页面
     */
    private void checkLoginAndNavigate() {
        // A null from loadUser means no saved user. Only in that case is login delayed, by 1000
        // ms.
        if (UserManager.getInstance().loadUser() == null) {
            // 用户未登录，延迟跳转到登录页
            signInButton.postDelayed(openLogin = new Runnable() {
                @Override
                public void run() {
                    Navigator.openOneKeyLogin(GuideActivity.this);
                    finish();
                }
            }, 1000);
        } else {
            // 用户已登录，获取用户信息
            fetchUserAndNavigate();
        }
    }

    /**
     * 获取用户信息并根据状态进行相应跳转
     */
    private void fetchUserAndNavigate() {
        // The request's threading is left to UserApi. Only result handling moves to the main
        // thread, where views are touched and activities are started.
        open = UserApi.getUserInfo()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<UserBean>() {
                    @Override
                    public void onNext(UserBean userBean) {
                        // Any nonzero baby status counts as complete and leads to the home timer.
                        // A status of 0 sends the user to fill in baby info.
                        if (userBean.getBaby_status() != 0) {
                            // 宝宝信息已完善，跳转到主页
                            scheduleHome(null);
                        } else {
                            // 跳转到宝宝信息填写页
                            Navigator.openBabyInfoStatus(GuideActivity.this);
                            finish();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any request failure shows its message as a toast and falls back to
                        // login, and this activity closes.
                        ToastUtils.showShortToast(GuideActivity.this, e.getMessage());
                        // 出错时跳转到登录页
                        Navigator.openOneKeyLogin(GuideActivity.this);
                        finish();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * 绑定引导页内容
     */
    private void bindGuidePage(View pageView, String title, String description, @DrawableRes int imageResId) {
        // All three pages inflate the same layout, so they differ only in the title, description
        // and image set here.
        TextView titleView = pageView.findViewById(R.id.carouse_textview);
        TextView descView = pageView.findViewById(R.id.carousel_reason);
        ImageView imageView = pageView.findViewById(R.id.carouse_imageview);

        titleView.setText(title);
        descView.setText(description);
        imageView.setImageResource(imageResId);
    }

    /**
     * Home opens 2 seconds after this call, on the scheduler passed to observeOn. The subscription
     * replaces the user info one in open, so onDestroy can stop the timer if the activity goes first.
     */
    private void scheduleHome(AppVersion appVersion) {
        open = Observable.timer(2, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                    // 跳转到主页
                    startHomeActivity(appVersion, aLong);
                });
    }

    private void startHomeActivity(AppVersion appVersion, Long aLong) throws Exception {
        // 跳转到主页
        Intent intent = new Intent(this, YxHomeActivity.class);
        intent.putExtra("appVersion", appVersion);
        // NEW_TASK together with CLEAR_TASK empties the existing task before home starts. Home
        // becomes the task's root, so back cannot return to the guide.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    public void onClick(View v) {
        // 立即开启
        if (!isClicked) {
            isClicked = true;
            Log.e("MyLog", " 立即开启 》》》 进入下一个页面 ");
            checkLoginAndNavigate();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        com.blankj.utilcode.util.BarUtils.transparentStatusBar(this);
        setContentView(R.layout.activity_guide);

        skipButton = findViewById(R.id.cache_btn);
        signInButton = findViewById(R.id.bt_sign_in_to_setup);
        // Only skip gets a listener here. The sign-in button gets its listener when the third page
        // is selected.
        skipButton.setOnClickListener(this);

        BGABanner mBackgroundBanner = findViewById(R.id.banner_guide_background);

        // 创建引导页视图列表
        List<View> views = new ArrayList<>();
        View firstPageView = View.inflate(this, R.layout.carousel_welcome_guide, null);
        View secondPageView = View.inflate(this, R.layout.carousel_welcome_guide, null);
        View thirdPageView = View.inflate(this, R.layout.carousel_welcome_guide, null);

        // 绑定各页内容
        bindGuidePage(firstPageView, "三甲医院专家", "分享科学育儿知识", R.drawable.guide03);
        bindGuidePage(secondPageView, "24小时入户同龄宝宝", "观察记录与专家解读", R.drawable.guide1);
        bindGuidePage(thirdPageView, "全新互动视频测评", "专家手把手教测评", R.drawable.guide2);

        views.add(firstPageView);
        views.add(secondPageView);
        views.add(thirdPageView);

        // 设置引导页数据
        mBackgroundBanner.setData(views);

        // 设置页面切换监听器
        mBackgroundBanner.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // While swiping from the second page to the third, position is 1 and
                // positionOffset runs from 0 to 1. The button's alpha follows it, so halfway
                // through the swipe the alpha is 0.5.
                if (position == 1) {
                    // 第二页时逐渐显示登录按钮
                    signInButton.setAlpha(positionOffset);
                }
            }

            @Override
            public void onPageSelected(int position) {
                // Position 2 is the last of the three pages. Leaving it clears the listener again,
                // so the sign-in button responds only on that page.
                if (position == 2) {
                    // 在第三页启用登录按钮并隐藏跳过按钮
                    signInButton.setOnClickListener(GuideActivity.this);
                    skipButton.setVisibility(View.GONE);
                } else {
                    // 其他页面禁用登录按钮但显示跳过按钮
                    signInButton.setOnClickListener(null);
                    skipButton.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // open stays null when no user is saved; then the delayed login opening is dropped instead.
        if (open != null) {
            open.dispose();
        }
        signInButton.removeCallbacks(openLogin);
    }
}
