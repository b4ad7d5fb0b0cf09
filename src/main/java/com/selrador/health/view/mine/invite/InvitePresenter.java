/*
 * Runs the three invite-screen requests through BasePresenter.addDisposable and turns each result
 * into an InviteView callback. A successful claim calls onRewardReceived, and a failed one shows
 * the server message as a toast. Invite loading falls back to showEmptyInvites on null data or
 * failure, while share-info loading ignores both.
 */
package com.selrador.health.view.mine.invite;

import com.selrador.health.api.AccountApi;
import com.selrador.health.base.BaseModel;
import com.selrador.health.base.BaseObserver;
import com.selrador.health.base.BasePresenter;
import com.selrador.health.model.bean.MyInvite;
import com.selrador.health.model.bean.ShareInfo;

import java.util.List;

public class InvitePresenter extends BasePresenter<InviteView> {
    private InviteView view;

    public InvitePresenter(InviteView view) {
        this.view = view;
    }

    public void receiveReward() {
        addDisposable(AccountApi.convertShares(), new BaseObserver<BaseModel<Object>>(view) {
            @Override
            public void onResponse(BaseModel<Object> response) {
                view.onRewardReceived();
            }

            @Override
            public void onFailure(String msg, int code) {
                view.showToast(msg);
            }
        });
    }

    public void loadInvites() {
        addDisposable(AccountApi.getMyInvite(), new BaseObserver<BaseModel<List<MyInvite>>>(view) {
            @Override
            public void onResponse(BaseModel<List<MyInvite>> response) {
                // Null data counts as no invites. A non-null list, even an empty one, goes to
                // showInvites, which also updates the count text.
                if (response.getData() != null) {

                    view.showInvites(response.getData());
                } else {
                    view.showEmptyInvites();
                }
            }

            @Override
            public void onFailure(String msg, int code) {
                view.showToast(msg);
                view.showEmptyInvites();
            }
        });
    }

    public void loadShareInfo(String type) {
        addDisposable(AccountApi.getShareInfo(type), new BaseObserver<BaseModel<ShareInfo>>(view) {
            @Override
            public void onResponse(BaseModel<ShareInfo> response) {
                if (response.getData() != null) {
                    view.showShareInfo(response.getData());
                }
            }

            @Override
            public void onFailure(String msg, int code) {
            }
        });
    }
}
