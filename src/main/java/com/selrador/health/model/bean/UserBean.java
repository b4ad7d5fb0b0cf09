/*
 * Holds one user record: profile strings, membership fields, and nested DueDate, MonthsPoint,
 * BornNum and Baby objects, plus a list of FiveSystem entries. Every getter returns the stored
 * reference and every setter stores its argument without checks or copies. Numeric fields are
 * Integer wrappers, so any of them may be null when never set. Date-like values are kept as
 * Strings or split into separate Integer parts, and the class never parses or compares them.
 */
package com.selrador.health.model.bean;

import java.util.List;

public class UserBean {

    private String avatar;
    private Baby baby;
    /**
     * Integer, not int, so it is null until set; assigning getBaby_status() to an int then throws
     * a NullPointerException on unboxing.
     */
    private Integer baby_status;
    private BornNum born_num;
    private DueDate due_date;
    /**
     * Stores the caller's list itself, so later edits to that list show through
     * getFive_system_num.
     */
    private List<FiveSystem> five_system_num;
    private Integer id;
    /**
     * Field, getter and setter all use the name months_poInteger, so renaming any one of them
     * breaks the match between the three.
     */
    private MonthsPoint months_poInteger;
    private String nick_name;
    private String phone;
    private String reg_time;
    private String share_url;
    /**
     * Held as a String with no parsing; comparing start and end values needs parsing by the
     * caller, and nothing here keeps svip_start before svip_end.
     */
    private String svip_end;
    private String svip_start;
    private String vip_end;
    /**
     * Integer that may be null; a null here is distinct from a stored 0.
     */
    private Integer vip_is_late;
    private String vip_name;
    private String vip_pic;
    private String vip_start;
    private Integer vip_status;
    private Integer vip_type;

    public String getAvatar() {
        return avatar;
    }

    public Baby getBaby() {
        return baby;
    }

    /**
     * Returns the wrapper unchanged, null included.
     */
    public Integer getBaby_status() {
        return baby_status;
    }

    public BornNum getBorn_num() {
        return born_num;
    }

    /**
     * Returns a DueDate object, which is separate from the String due_date inside Baby; nothing
     * keeps the two consistent.
     */
    public DueDate getDue_date() {
        return due_date;
    }

    public List<FiveSystem> getFive_system_num() {
        return five_system_num;
    }

    public Integer getId() {
        return id;
    }

    public MonthsPoint getMonths_poInteger() {
        return months_poInteger;
    }

    public String getNick_name() {
        return nick_name;
    }

    public String getPhone() {
        return phone;
    }

    public String getReg_time() {
        return reg_time;
    }

    public String getShare_url() {
        return share_url;
    }

    public String getSvip_end() {
        return svip_end;
    }

    public String getSvip_start() {
        return svip_start;
    }

    public String getVip_end() {
        return vip_end;
    }

    public Integer getVip_is_late() {
        return vip_is_late;
    }

    public String getVip_name() {
        return vip_name;
    }

    public String getVip_pic() {
        return vip_pic;
    }

    public String getVip_start() {
        return vip_start;
    }

    public Integer getVip_status() {
        return vip_status;
    }

    public Integer getVip_type() {
        return vip_type;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setBaby(Baby baby) {
        this.baby = baby;
    }

    public void setBaby_status(Integer baby_status) {
        this.baby_status = baby_status;
    }

    public void setBorn_num(BornNum born_num) {
        this.born_num = born_num;
    }

    public void setDue_date(DueDate due_date) {
        this.due_date = due_date;
    }

    public void setFive_system_num(List<FiveSystem> five_system_num) {
        this.five_system_num = five_system_num;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    /**
     * Accepts null, which leaves getMonths_poInteger returning null for any reader.
     */
    public void setMonths_poInteger(MonthsPoint months_poInteger) {
        this.months_poInteger = months_poInteger;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setReg_time(String reg_time) {
        this.reg_time = reg_time;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    public void setSvip_end(String svip_end) {
        this.svip_end = svip_end;
    }

    public void setSvip_start(String svip_start) {
        this.svip_start = svip_start;
    }

    public void setVip_end(String vip_end) {
        this.vip_end = vip_end;
    }

    public void setVip_is_late(Integer vip_is_late) {
        this.vip_is_late = vip_is_late;
    }

    public void setVip_name(String vip_name) {
        this.vip_name = vip_name;
    }

    public void setVip_pic(String vip_pic) {
        this.vip_pic = vip_pic;
    }

    public void setVip_start(String vip_start) {
        this.vip_start = vip_start;
    }

    public void setVip_status(Integer vip_status) {
        this.vip_status = vip_status;
    }

    public void setVip_type(Integer vip_type) {
        this.vip_type = vip_type;
    }

    /**
     * All three parts are Strings, unlike BornNum, where the same parts are Integers; arithmetic
     * on them needs parsing, which can throw NumberFormatException.
     */
    public static class DueDate {
        private String day;
        private String month;
        private String week;

        public String getDay() {
            return day;
        }

        public String getMonth() {
            return month;
        }

        public String getWeek() {
            return week;
        }

        public void setDay(String day) {
            this.day = day;
        }

        public void setMonth(String month) {
            this.month = month;
        }

        public void setWeek(String week) {
            this.week = week;
        }
    }

    /**
     * Static nested value type holding one content item's text, pictures and video strings, keyed
     * by Integer month and week fields that may be null.
     */
    public static class MonthsPoint {
        private String content;
        private Integer delete_flag;
        private Integer id;
        private Integer month;
        private String pic;
        private String title;
        private String video;
        private String video_pic;
        /**
         * Integer that can be null; nothing checks it against month.
         */
        private Integer week;

        public String getContent() {
            return content;
        }

        public Integer getDelete_flag() {
            return delete_flag;
        }

        public Integer getId() {
            return id;
        }

        public Integer getMonth() {
            return month;
        }

        public String getPic() {
            return pic;
        }

        public String getTitle() {
            return title;
        }

        public String getVideo() {
            return video;
        }

        public String getVideo_pic() {
            return video_pic;
        }

        public Integer getWeek() {
            return week;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setDelete_flag(Integer delete_flag) {
            this.delete_flag = delete_flag;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public void setMonth(Integer month) {
            this.month = month;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setVideo(String video) {
            this.video = video;
        }

        public void setVideo_pic(String video_pic) {
            this.video_pic = video_pic;
        }

        public void setWeek(Integer week) {
            this.week = week;
        }
    }

    /**
     * Four separate Integer parts; none is checked for range, so for example a day of 40 is stored
     * as given.
     */
    public static class BornNum {
        private Integer day;
        private Integer month;
        private Integer week;
        private Integer year;

        public Integer getDay() {
            return day;
        }

        public Integer getMonth() {
            return month;
        }

        public Integer getWeek() {
            return week;
        }

        public Integer getYear() {
            return year;
        }

        public void setDay(Integer day) {
            this.day = day;
        }

        public void setMonth(Integer month) {
            this.month = month;
        }

        public void setWeek(Integer week) {
            this.week = week;
        }

        public void setYear(Integer year) {
            this.year = year;
        }
    }

    /**
     * Static nested type for one child record; it keeps its own String due_date and String week,
     * apart from the outer DueDate and BornNum objects.
     */
    public static class Baby {
        private String born_date;
        private Integer day;
        private String due_date;
        /**
         * Height and weight are Strings, so numeric use means parsing and may throw
         * NumberFormatException on text that is not a number.
         */
        private String height;
        private Integer id;
        /**
         * Integer flag that may be null; this class gives no meaning to its values.
         */
        private Integer is_update;
        private String name;
        private String pic;
        /**
         * Free String with no fixed set of values checked here.
         */
        private String sex;
        private Integer status;
        private String week;
        private String weight;

        public String getBorn_date() {
            return born_date;
        }

        public Integer getDay() {
            return day;
        }

        public String getDue_date() {
            return due_date;
        }

        public String getHeight() {
            return height;
        }

        public Integer getId() {
            return id;
        }

        public Integer getIs_update() {
            return is_update;
        }

        public String getName() {
            return name;
        }

        public String getPic() {
            return pic;
        }

        public String getSex() {
            return sex;
        }

        public Integer getStatus() {
            return status;
        }

        public String getWeek() {
            return week;
        }

        public String getWeight() {
            return weight;
        }

        public void setBorn_date(String born_date) {
            this.born_date = born_date;
        }

        public void setDay(Integer day) {
            this.day = day;
        }

        public void setDue_date(String due_date) {
            this.due_date = due_date;
        }

        public void setHeight(String height) {
            this.height = height;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public void setIs_update(Integer is_update) {
            this.is_update = is_update;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public void setStatus(Integer status) {
            this.status = status;
        }

        public void setWeek(String week) {
            this.week = week;
        }

        public void setWeight(String weight) {
            this.weight = weight;
        }
    }
}
