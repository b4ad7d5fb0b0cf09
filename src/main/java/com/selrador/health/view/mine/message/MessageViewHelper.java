package com.selrador.health.view.mine.message;

import com.selrador.health.model.bean.MessageBean;
import com.selrador.health.model.bean.MessageListBean;

// No-op handlers for MessageView callbacks that a screen does not handle itself.
public final class MessageViewHelper {
    /**
     * Every method here ignores its arguments and changes nothing.
     */
    public static void showMessagesEmpty(MessageView view) {
    }

    public static void showMessagesLoaded(MessageView view, MessageBean data) {
    }

    public static void showMessageListEmpty(MessageView view) {
    }

    public static void showMessageListLoaded(MessageView view, MessageListBean data) {
    }
}
