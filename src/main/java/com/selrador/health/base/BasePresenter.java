/*
 * Base presenter that holds its view weakly and collects request subscriptions so detachView can
 * cancel them together.
 */
package com.selrador.health.base;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;

/**
 * Presenter基类
 */
public class BasePresenter<V extends BaseView> {
    private WeakReference<V> mViewRefer;
    private CompositeDisposable mCompositeDisposable;


    public void attachView(V mvpView) {
        // A weak reference lets the activity be collected even if a request outlives it.
        this.mViewRefer = new WeakReference<V>(mvpView);
    }

    /**
     * 一般在onDestroy中调用
     */
    public void detachView() {
        if (mViewRefer != null) {
            mViewRefer.clear();
            mViewRefer = null;
        }
        removeDisposable();
    }

    public boolean isViewAttach() {
        return mViewRefer != null && mViewRefer.get() != null;
    }

    /**
     * RxJava: 添加网络请求Disposable, 用于取消网络请求
     */
    protected void addDisposable(Observable<?> ob, BaseObserver observer) {
        if (mCompositeDisposable == null) {
            mCompositeDisposable = new CompositeDisposable();
        }
        // Work runs on the io scheduler and results arrive on the main thread, so observer
        // callbacks may touch the view.
        mCompositeDisposable.add(ob.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(observer));
    }


    /**
     * 取消网络请求
     */
    private void removeDisposable() {
        if (null != mCompositeDisposable) {
            // A disposed CompositeDisposable disposes anything added later, so requests made after
            // detachView are cancelled at once.
            mCompositeDisposable.dispose();
        }
    }
}
