/*
 * Binds each order to an item_order row. The row shows its picture, name, order number, creation
 * time under a payment-time label, and amount behind a currency sign. It then chooses whether the
 * service view appears and what the bottom time line shows, based on the order type and use state.
 */
package com.selrador.health.view.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;
import com.selrador.health.GlideApp;
import com.selrador.health.R;
import com.selrador.health.model.bean.Order;

public class OrderAdapter  extends BaseQuickAdapter<Order, BaseViewHolder> {
    public OrderAdapter() {
        super(R.layout.item_order);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, Order data) {
        RoundedImageView imageView  = baseViewHolder.getView(R.id.order_image);
        GlideApp.with(getContext()).load(data.getPic()).placeholder(R.drawable.place_holder)
                .error(R.drawable.place_holder).into(imageView);
        baseViewHolder.setText(R.id.tv_order_name, data.getName());
        baseViewHolder.setText(R.id.order_no, "订单编号：" + data.getOrder_no());
        baseViewHolder.setText(R.id.pay_time, "付款时间：" + data.getCreated_at());
        baseViewHolder.setText(R.id.tv_order_money, "￥" + data.getMoney());
        // Only type "4" orders can show tv_service, and only while is_use is 0. A type 4 order
        // with is_use 1 shows its use time. Any other is_use value, and every other type, shows
        // the validity span from start to expiry.
        if (data.getType().equals("4"))  {
            if (data.getIs_use() == 0) {
                baseViewHolder.setVisible(R.id.tv_service, true);
            } else {
                baseViewHolder.setVisible(R.id.tv_service, false);
            }
            if (data.getIs_use() == 1) {
                baseViewHolder.setText(R.id.tv_use_time, "使用时间：" + data.getUse_at());

            } else {
                baseViewHolder.setText(R.id.tv_use_time, "有 效 期：" + data.getStart_time() + " 至 " + data.getExp_time());
            }
        } else {
            baseViewHolder.setVisible(R.id.tv_service, false);
            baseViewHolder.setText(R.id.tv_use_time, "有 效 期：" + data.getStart_time() + " 至 " + data.getExp_time());
        }
    }
}
