/*
 * Callbacks that InvitePresenter uses to deliver the invite list, the reward result and the share
 * data to the screen.
 */
package com.selrador.health.view.mine.invite;

import com.selrador.health.base.BaseView;
import com.selrador.health.model.bean.MyInvite;
import com.selrador.health.model.bean.ShareInfo;

import java.util.List;

public interface InviteView extends BaseView{
    void showEmptyInvites();

    void showInvites(List<MyInvite> invites);

    void onRewardReceived();

    void showShareInfo(ShareInfo shareInfo);
}
