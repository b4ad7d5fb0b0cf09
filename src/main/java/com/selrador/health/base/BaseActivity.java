/*
 * Base screen that wires a presenter to the activity and supplies the shared view behaviour that
 * presenters and observers call back into. onCreate sets the status bar, stores the context,
 * inflates the subclass layout, creates and attaches the presenter, reads intent extras and only
 * then calls initView, so subclasses may start requests from initView. The loading dialog is
 * created once and shared by showLoading, hideLoading, onReqError and showTokenExpireDialog. A
 * token-expiry report opens the login screen with request code 4096, and onActivityResult handles
 * what that screen returns. onDestroy detaches the presenter, cancelling its requests, and
 * dismisses any visible dialog.
 */
package com.selrador.health.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import cn.bingoogolapple.swipebacklayout.BGASwipeBackHelper;

import com.blankj.utilcode.util.BarUtils;
import com.umeng.analytics.MobclickAgent;
import com.selrador.health.R;
import com.selrador.health.user.UserManager;
import com.selrador.health.model.bean.UserBean;
import com.selrador.health.util.Navigator;
import com.selrador.health.util.ToastUtils;
import com.selrador.health.view.dialog.TipDialog;

/**
 * 基类Activity
 */
public abstract class BaseActivity<V extends BaseView, P extends BasePresenter<V>> extends AppCompatActivity
        implements BaseView, BGASwipeBackHelper.Delegate {
    private static final String TAG = "BaseActivity";
    protected Context mContext;
    protected BGASwipeBackHelper mSwipeBackHelper;
    /**
     * Set in onCreate from initPresenter, then detached and nulled in onDestroy.
     */
    private P mPresenter;
    /**
     * Built by the first showLoading call and reused after that.
     */
    private TipDialog mLoadingDialog;

    private void getExtrasFromIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            getExtraFromBundle(intent);
        }
    }

    /**
     * initPresenter must return a non-null presenter and the subclass must implement V, because
     * the result is used and cast without checks.
     */
    private void getPresenter() {
        //获取Presenter
        mPresenter = initPresenter();
        //View与Presenter绑定
        mPresenter.attachView((V) this);
    }

    private void initSwipeBackFinish() {
        // Dragging past 0.3 of the width from the left edge only counts as a swipe back, with a
        // fading shadow drawn beside the page.
        mSwipeBackHelper = new BGASwipeBackHelper(this,this);
        // 配置滑动返回
        mSwipeBackHelper.setSwipeBackEnable(true);
        mSwipeBackHelper.setIsOnlyTrackingLeftEdge(true);
        mSwipeBackHelper.setIsWeChatStyle(true);
        mSwipeBackHelper.setShadowResId(R.drawable.bga_sbl_shadow);
        mSwipeBackHelper.setIsNeedShowShadow(true);
        mSwipeBackHelper.setIsShadowAlphaGradient(true);
        mSwipeBackHelper.setSwipeBackThreshold(0.3f);
        mSwipeBackHelper.setIsNavigationBarOverlap(false);

    }

    /**
     * Only logs the saved user's id; nothing is logged past the start line when no user is stored.
     */
    protected void checkShowExpireMsgDialog() {
        Log.d(TAG, "checkShowExpireMsgDialog: start >>> ");
        UserBean userBean = UserManager.getInstance().loadUser();
        if (userBean != null) {
            Log.d(TAG, "checkShowExpireMsgDialog: msgType >>> " + userBean.getId().intValue());
        }
    }

    @Override
    public boolean isSupportSwipeBack() {
        // Returns false, so swipe-back stays off unless a subclass overrides this.
        return false;
    }

    @Override
    public void onSwipeBackLayoutSlide(float slideOffset) {

    }

    @Override
    public void onSwipeBackLayoutCancel() {

    }

    @Override
    public void onSwipeBackLayoutExecuted() {
        mSwipeBackHelper.swipeBackward();
    }

    @Override
    public void showLoading() {
        // A finishing activity's window must not get a new dialog.
        if (isFinishing()) {
            return;
        }
        if (mLoadingDialog == null) {
            // The message is read only here, so getLoadingMessage is consulted once per activity.
            mLoadingDialog = new TipDialog(mContext, R.style.LoadingDialogTheme);
            mLoadingDialog.setMessage(getLoadingMessage());
        }
        if (!mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
    }

    /**
     * Subclasses override this to label the loading dialog; the default is empty.
     */
    protected String getLoadingMessage(){
        return "";
    }


    protected abstract int getActivityLayoutId(); //获取布局资源id

    //子类可以覆写这个方法来获取bundle中的额外参数  例如 intent.getStringExtra("key");
    protected void getExtraFromBundle(Intent intent) {

    }

    protected abstract void initView();//初始化view

    protected abstract P initPresenter();//获取Presenter

    @Override
    public void hideLoading() {
        if (isFinishing()) {
            return;
        }
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    protected void initStatusBarColor() {
        BarUtils.setStatusBarColor(this,getResources().getColor(R.color.status_bar_white));
        BarUtils.setStatusBarLightMode(this,true);
    }

    @Override
    public void onReqError(int errorCode, int requestType) {
        hideLoading();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 4096 is the request code used by showTokenExpireDialog; a 4097 result for it rechecks
        // the stored user, while a 4099 result for any request closes this screen.
        if (requestCode == 4096
                && resultCode == 4097) {
            checkShowExpireMsgDialog();
        } else if (resultCode == 4099) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initStatusBarColor();
        mContext = this;
        // mContext is set before this, and the presenter is attached before extras and initView
        // run, so code started from initView can already use both.
        setContentView(getActivityLayoutId());
        getPresenter();
        getExtrasFromIntent();
        initView();
    }

    @Override
    protected void onDestroy() {
        // Detaching also disposes the presenter's pending requests, so no observer calls back into
        // this destroyed view.
        if (mPresenter != null) {
            mPresenter.detachView();//View与Presenter解绑
            mPresenter = null;
        }
        // Dismissed before super.onDestroy so the dialog does not outlive its window.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with onResume so the analytics agent sees when this screen is active.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void showToast(int stringId) {
        ToastUtils.showShortToastById(mContext, stringId);
    }

    @Override
    public void showToast(String text) {
        ToastUtils.showShortToast(mContext, text);
    }

    @Override
    public void showTokenExpireDialog() {
        Log.d(TAG, "showTokenExpireDialog: >>> ");
        // BaseObserver calls no onFailure on this path, so the request's loading dialog is hidden here.
        hideLoading();
        // true and 4096 are passed to the login screen; 4096 returns as the requestCode in
        // onActivityResult.
        Navigator.openPasswordLogin(this, true, 4096);
    }
}
