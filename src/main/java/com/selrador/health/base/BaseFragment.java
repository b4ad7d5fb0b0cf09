package com.selrador.health.base;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.selrador.health.R;
import com.selrador.health.util.Navigator;
import com.selrador.health.util.ToastUtils;
import com.selrador.health.view.dialog.TipDialog;

/**
 * 基类Fragment
 */
public abstract class BaseFragment<V extends BaseView, P extends BasePresenter<V>> extends Fragment
        implements BaseView {
    private static final String TAG = "BaseFragment";
    protected Context mContext;
    protected View mContentView;
    private P mPresenter;
    private TipDialog mLoadingDialog;
    // 懒加载：视图创建后第一次显示给用户时才拉取数据
    private boolean isDataFetched;

    protected abstract int getFragmentLayoutID(); //获取布局资源id

    protected abstract P createFragmentPresenter();//获取Presenter

    protected abstract void findView();//初始化view

    protected abstract void lazyFetchData();//第一次可见时加载数据

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
    }

    /**
     * Order matters: the layout is inflated before findView so views exist, and the presenter is
     * attached before findView so it can be used there.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        mContentView = inflater.inflate(getFragmentLayoutID(), container, false);
        mPresenter = createFragmentPresenter();
        if (mPresenter != null) {
            //View与Presenter绑定
            mPresenter.attachView((V) this);
        }
        isDataFetched = false;
        findView();
        return mContentView;
    }

    @Override
    public void onResume() {
        super.onResume();
        fetchOnceShown();
    }

    /**
     * A pager adapter made with super(fm) resumes the tabs beside the one shown, with a false
     * hint, and sets the hint to true when the person turns to that tab.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        fetchOnceShown();
    }

    private void fetchOnceShown() {
        if (!isDataFetched && isResumed() && getUserVisibleHint()) {
            isDataFetched = true;
            lazyFetchData();
        }
    }

    @Override
    public void onDestroyView() {
        // Detaching disposes pending requests, so their callbacks never reach a destroyed view; the
        // loading dialog they would have hidden is dismissed here.
        if (mPresenter != null) {
            mPresenter.detachView();//View与Presenter解绑
            mPresenter = null;
        }
        hideLoading();
        super.onDestroyView();
    }

    @Override
    public void showLoading() {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (mLoadingDialog == null) {
            mLoadingDialog = new TipDialog(getActivity(), R.style.LoadingDialogTheme);
            mLoadingDialog.setMessage("");
        }
        if (!mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
    }

    @Override
    public void hideLoading() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    @Override
    public void onReqError(int errorCode, int requestType) {
        // Every failed request hides the loading dialog.
        hideLoading();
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
        if (getActivity() != null) {
            Navigator.openPasswordLogin(getActivity(), true, 4096);
        }
    }
}
