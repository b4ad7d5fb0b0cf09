/*
 * Shows the user's invites with a styled count, claims a reward, and shares a web link through the
 * Umeng share panel. initView binds the views, creates the adapter and listeners, then asks
 * InvitePresenter for the invite list and share data. The presenter answers through the InviteView
 * callbacks below: showInvites fills the list and sets the count and button state, and
 * showShareInfo only stores data for the share button. A successful claim refetches the user,
 * posts RefreshUserEvent and closes the screen.
 */
package com.selrador.health.view.mine.invite;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.TextAppearanceSpan;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.selrador.health.R;
import com.selrador.health.api.UserApi;
import com.selrador.health.base.BaseActivity;
import com.selrador.health.model.bean.MyInvite;
import com.selrador.health.model.bean.ShareInfo;
import com.selrador.health.model.bean.UserBean;
import com.selrador.health.model.bean.event.RefreshUserEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class InviteActivity extends BaseActivity<InviteView, InvitePresenter>
        implements InviteView, View.OnClickListener {
    private RecyclerView inviteList;
    private AppCompatTextView inviteCountText;
    private AppCompatImageView backButton;
    private AppCompatTextView inviteButton;
    private AppCompatTextView shareButton;
    private InvitePresenter presenter;
    private InviteAdapter adapter;
    /**
     * Stays null until showShareInfo receives data, and while it is null the share button does
     * nothing.
     */
    private ShareInfo shareInfo;

    @Override
    protected int getActivityLayoutId() {
        return R.layout.activity_invite;
    }

    private void initRecyclerView() {
        inviteList.setLayoutManager(new LinearLayoutManager(this));
        adapter = new InviteAdapter();
        inviteList.setAdapter(adapter);
    }

    @Override
    protected InvitePresenter initPresenter() {
        presenter = new InvitePresenter(this);
        return presenter;
    }

    /**
     * Builds "我的邀请(已邀请0位)", which is 11 characters long. Indices 0–3 (the title) are black, 4–10
     * are gray, and index 8, the placeholder 0, gets a bold 80 px orange appearance before count
     * replaces it. The gray span ends after the replaced range, so it stretches with the new text:
     * a count of "12" gives "我的邀请(已邀请12位)", with gray covering indices 4–11.
     */
    private void setInviteCountText(String count) {
        //设置标题的文字颜色
        ForegroundColorSpan titleColorSpan = new ForegroundColorSpan(Color.BLACK);
        //设置括号内的文字颜色
        ForegroundColorSpan countColorSpan = new ForegroundColorSpan(Color.parseColor("#666666"));

        //整个字符串
        String text = "我的邀请(已邀请0位)";
        SpannableStringBuilder spannableBuilder = new SpannableStringBuilder(text);

        //小标题
        spannableBuilder.setSpan(titleColorSpan, 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        //小内容
        spannableBuilder.setSpan(countColorSpan, 4, 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        TextAppearanceSpan bigSize = new TextAppearanceSpan(null,
                Typeface.BOLD, 80, ColorStateList.valueOf(Color.parseColor("#FE6A00")), null);
        spannableBuilder.setSpan(bigSize, 8, 9, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableBuilder.replace(8, 9, count);
        inviteCountText.setText(spannableBuilder);
    }

    private void setClickListeners() {
        backButton.setOnClickListener(this);
        inviteButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
    }

    @Override
    protected void initView() {
        inviteCountText = findViewById(R.id.inviteCountText);
        backButton = findViewById(R.id.backButton);
        inviteButton = findViewById(R.id.inviteButton);
        inviteList = findViewById(R.id.inviteList);
        shareButton = findViewById(R.id.shareButton);

        // The adapter and listeners are set up before any request starts, because showInvites and
        // showEmptyInvites write to adapter. presenter must already be assigned by initPresenter,
        // or these calls throw NullPointerException.
        initRecyclerView();
        setClickListeners();
        presenter.loadInvites();
        presenter.loadShareInfo("2");
    }

    @Override
    public void onClick(View v) {
        if (v == backButton) {
            onBackPressed();
        } else if (v == inviteButton) {
            presenter.receiveReward();
        } else if (v == shareButton) {
            if (shareInfo != null) {
                UMWeb umWeb = new UMWeb(shareInfo.getUrl());
                umWeb.setTitle(shareInfo.getTitle());
                UMImage umImage = new UMImage(this, shareInfo.getPic());
                umWeb.setThumb(umImage);
                umWeb.setDescription(shareInfo.getContent());
                // The panel offers only these four platforms. Each one gets the same link with its
                // title, a thumbnail built from the pic URL, and a description.
                new ShareAction(this)
                        .withMedia(umWeb)
                        .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE)
                        .open();
            }
        }
    }

    @Override
    public void showEmptyInvites() {
        adapter.setEmptyView(R.layout.item_empty);
    }

    @Override
    public void onRewardReceived() {
        showToast("领取成功");
        // The user data is refetched and handled on the main thread. Both a value and an error
        // close the screen, but only a value posts RefreshUserEvent. If the stream completes
        // without a value, the screen stays open.
        UserApi.getUserInfo().observeOn(AndroidSchedulers.mainThread()).subscribe(new io.reactivex.observers.DisposableObserver<UserBean>() {
            @Override
            public void onNext(UserBean userInfo) {

                EventBus.getDefault().post(new RefreshUserEvent());

                finish();
            }

            @Override
            public void onError(Throwable e) {
                finish();
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public void showInvites(List<MyInvite> invites) {
        // A non-empty list replaces the adapter data. An empty list shows item_empty and leaves
        // the reward button's enabled state as it was.
        if (invites.size() > 0) {
            adapter.setNewInstance(invites);

            // The button is enabled only from five invites upward: four disable it, five enable
            // it.
            if (invites.size() >= 5) {
                inviteButton.setEnabled(true);
            } else {
                inviteButton.setEnabled(false);
            }
        } else {
            adapter.setEmptyView(R.layout.item_empty);
        }
        // The count is rewritten for an empty list too, so zero invites shows 0. A null list goes
        // to showEmptyInvites instead, which leaves this text untouched.
        setInviteCountText(invites.size() + "");
    }

    @Override
    public void showShareInfo(ShareInfo shareInfo) {
        this.shareInfo = shareInfo;
    }
}
