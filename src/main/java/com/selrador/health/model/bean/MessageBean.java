/*
 * Groups system messages. data holds a list of SysMessage entries, each with a title, a group
 * title, an int read flag and an updated_at string. The nested class is static, so entries stand
 * alone without a MessageBean.
 */
package com.selrador.health.model.bean;

import java.util.List;

/**
 * 系统消息分组
 */
public class MessageBean {

    private List<SysMessage> data;

    public List<SysMessage> getData() {
        return data;
    }

    public void setData(List<SysMessage> data) {
        this.data = data;
    }

    /**
     * 消息分组条目：is_read 为 0 表示未读
     */
    public static class SysMessage {

        private String title;
        private String group_title;
        /**
         * An int flag, not a boolean. Compare it with 0 to find unread entries.
         */
        private int is_read;
        private String updated_at;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getGroup_title() {
            return group_title;
        }

        public void setGroup_title(String group_title) {
            this.group_title = group_title;
        }

        public int getIs_read() {
            return is_read;
        }

        public void setIs_read(int is_read) {
            this.is_read = is_read;
        }

        public String getUpdated_at() {
            return updated_at;
        }

        public void setUpdated_at(String updated_at) {
            this.updated_at = updated_at;
        }
    }
}
