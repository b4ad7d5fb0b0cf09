/*
 * Holds a list of messages in data. Each MessageList entry has an int type, a url, content text
 * and a created_at string. The int values of type are not defined in this class.
 */
package com.selrador.health.model.bean;

import java.util.List;

/**
 * 消息列表
 */
public class MessageListBean {

    private List<MessageList> data;

    public List<MessageList> getData() {
        return data;
    }

    public void setData(List<MessageList> data) {
        this.data = data;
    }

    /**
     * 消息：type 决定点击后的跳转
     */
    public static class MessageList {

        private int type;
        private String url;
        private String content;
        /**
         * Kept as raw text, and no date parsing happens here.
         */
        private String created_at;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getCreated_at() {
            return created_at;
        }

        public void setCreated_at(String created_at) {
            this.created_at = created_at;
        }
    }
}
