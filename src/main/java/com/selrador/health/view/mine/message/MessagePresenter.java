/*
 * Wraps two message requests. Each one shows the loading indicator first and hides it on success
 * or failure before calling the view. Success passes the response data through even when it is
 * null, so showMessages and showMessageList check for null themselves.
 */
package com.selrador.health.view.mine.message;

import com.selrador.health.api.AccountApi;
import com.selrador.health.base.BaseModel;
import com.selrador.health.base.BaseObserver;
import com.selrador.health.base.BasePresenter;
import com.selrador.health.model.bean.MessageBean;
import com.selrador.health.model.bean.MessageListBean;

/**
 * Shared by MessageActivity and MessageListActivity. Each screen handles the callback of the
 * request it makes and passes the others to MessageViewHelper.
 */
public class MessagePresenter extends BasePresenter<MessageView> {
    private MessageView view;

    public MessagePresenter(MessageView view) {
        this.view = view;
    }


    /**
     * tag is forwarded to getMessage unchanged; callers pass the page number as a string. A
     * failure calls showError, which the two screens handle differently.
     */
    public void loadMessages(String tag) {
        view.showLoading();
        addDisposable(AccountApi.getMessage(tag), new BaseObserver<BaseModel<MessageBean>>(view) {
            @Override
            public void onResponse(BaseModel<MessageBean> response) {
                view.hideLoading();

                view.showMessages(response.getData());
            }

            @Override
            public void onFailure(String msg, int code) {
                view.hideLoading();

                view.showError();
            }
        });
    }

    /**
     * A failure calls showListError rather than showError, so each screen can tell which request
     * failed.
     */
    public void loadMessageList(String tag) {
        view.showLoading();
        addDisposable(AccountApi.getMessageList(tag), new BaseObserver<BaseModel<MessageListBean>>(view) {
            @Override
            public void onResponse(BaseModel<MessageListBean> response) {
                view.hideLoading();

                view.showMessageList(response.getData());
            }

            @Override
            public void onFailure(String msg, int code) {
                view.hideLoading();

                view.showListError();
            }
        });
    }
}
