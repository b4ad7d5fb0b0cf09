/*
 * Fills each item_message_list row with a message's created_at value and its content text, with no
 * formatting applied.
 */
package com.selrador.health.view.mine.message;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.selrador.health.R;
import com.selrador.health.model.bean.MessageListBean;

public class MessageListAdapter extends BaseQuickAdapter<MessageListBean.MessageList, BaseViewHolder> {
    public MessageListAdapter() {
        super(R.layout.item_message_list);
    }

    @Override
    protected void convert(BaseViewHolder helper, MessageListBean.MessageList item) {
        helper.setText(R.id.createTime,item.getCreated_at());
        helper.setText(R.id.content,item.getContent());
    }
}
