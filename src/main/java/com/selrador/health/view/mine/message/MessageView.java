/*
 * Result callbacks for both message requests. Each screen implements all four but acts only on
 * those for the request it makes.
 */
package com.selrador.health.view.mine.message;

import com.selrador.health.base.BaseView;
import com.selrador.health.model.bean.MessageBean;
import com.selrador.health.model.bean.MessageListBean;

public interface MessageView extends BaseView{
    void showMessageList(MessageListBean data);

    void showListError();

    void showError();

    void showMessages(MessageBean messageBean);
}
