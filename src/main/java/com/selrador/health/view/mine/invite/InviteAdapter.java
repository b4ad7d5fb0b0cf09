/*
 * Binds each MyInvite to an item_invite row. Glide loads the avatar URL into the rounded image,
 * with the default avatar shown while loading and on failure, and the nickname fills userName.
 */
package com.selrador.health.view.mine.invite;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;
import com.selrador.health.GlideApp;
import com.selrador.health.R;
import com.selrador.health.model.bean.MyInvite;

public class InviteAdapter extends BaseQuickAdapter<MyInvite, BaseViewHolder> {
    public InviteAdapter() {
        super(R.layout.item_invite);
    }

    @Override
    protected void convert(BaseViewHolder helper, MyInvite item) {
        RoundedImageView avatar=helper.getView(R.id.avatar);
        GlideApp.with(getContext()).load(item.getAvatar()).placeholder(R.drawable.ic_default_avatar).error(R.drawable.ic_default_avatar).into(avatar);

        helper.setText(R.id.userName, item.getNick_name());
    }
}
