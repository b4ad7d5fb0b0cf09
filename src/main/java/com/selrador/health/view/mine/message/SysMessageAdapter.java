/*
 * Binds each system message to an item_message row: the group title, the update time and the
 * title. The unreadNumber view is visible only when is_read is 0.
 */
package com.selrador.health.view.mine.message;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.selrador.health.R;
import com.selrador.health.model.bean.MessageBean;

public class SysMessageAdapter extends BaseQuickAdapter<MessageBean.SysMessage, BaseViewHolder> {
    public SysMessageAdapter() {
        super(R.layout.item_message);
    }

    @Override
    protected void convert(BaseViewHolder helper, MessageBean.SysMessage item) {
        helper.setText(R.id.typeName,item.getGroup_title());
        helper.setText(R.id.updateTime,item.getUpdated_at());
        helper.setText(R.id.contentText,item.getTitle());
        // Both branches set visibility because row views are reused; any nonzero is_read hides the
        // badge.
        if (item.getIs_read()==0){
            helper.setVisible(R.id.unreadNumber, true);
        }else {
            helper.setVisible(R.id.unreadNumber, false);
        }
    }
}
