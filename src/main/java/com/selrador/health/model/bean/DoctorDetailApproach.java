/*
 * Holds one page of a paged list of Approach items together with the paging values that came with
 * it: current and last page numbers, the from and to positions, a total, a per-page value and page
 * URLs. Only data carries items; the other fields are stored and returned unchanged and nothing
 * here computes or checks one from another, such as total against the size of data. Approach is a
 * nested static class, so its instances exist without any outer page object.
 */
package com.selrador.health.model.bean;

import java.util.List;

public class DoctorDetailApproach {

    private int current_page;
    private String first_page_url;
    /**
     * from, to, total, current_page and last_page are ints with no range check, so negative values
     * or from greater than to are accepted.
     */
    private int from;
    private int last_page;
    private String last_page_url;
    /**
     * next_page_url is typed Object while the other page URLs are Strings, so it may hold any
     * value including null; convert or check it before using it as a link.
     */
    private Object next_page_url;
    private String path;
    /**
     * per_page is a String, not an int, so arithmetic with it needs parsing first, and a
     * non-numeric value would fail there, not here.
     */
    private String per_page;
    private int to;
    private int total;
    /**
     * Left null until setData runs; getData returns the stored list itself, so caller edits change
     * this page's list.
     */
    private List<Approach> data;

    public int getCurrent_page() {
        return current_page;
    }

    public List<Approach> getData() {
        return data;
    }

    public String getFirst_page_url() {
        return first_page_url;
    }

    public int getFrom() {
        return from;
    }

    public int getLast_page() {
        return last_page;
    }

    public String getLast_page_url() {
        return last_page_url;
    }

    public Object getNext_page_url() {
        return next_page_url;
    }

    public String getPath() {
        return path;
    }

    public String getPer_page() {
        return per_page;
    }

    public int getTo() {
        return to;
    }

    public int getTotal() {
        return total;
    }

    public void setCurrent_page(int current_page) {
        this.current_page = current_page;
    }

    public void setData(List<Approach> data) {
        this.data = data;
    }

    public void setFirst_page_url(String first_page_url) {
        this.first_page_url = first_page_url;
    }

    public void setFrom(int from) {
        this.from = from;
    }

    public void setLast_page(int last_page) {
        this.last_page = last_page;
    }

    public void setLast_page_url(String last_page_url) {
        this.last_page_url = last_page_url;
    }

    public void setNext_page_url(Object next_page_url) {
        this.next_page_url = next_page_url;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setPer_page(String per_page) {
        this.per_page = per_page;
    }

    public void setTo(int to) {
        this.to = to;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * Static nested class for one item in data; it carries the same 23 fields as DailyShare plus
     * doctor_name and hospital_name, with updated_by typed int where DailyShare uses Object.
     */
    public static class Approach{

        /**
         * id and five_id are separate ints and no method relates them.
         */
        private int id;
        private int five_id;
        private String title;
        private String content;
        private String pic;
        private int link_class;
        private int created_by;
        /**
         * created_at, updated_at, up_time and down_time are plain Strings with no parsing, so
         * ordering or comparing them as times is left to the caller.
         */
        private String created_at;
        /**
         * Unlike DailyShare.updated_by, this is a primitive int, so an unset value reads as 0
         * rather than null.
         */
        private int updated_by;
        private String updated_at;
        /**
         * delete_flag is stored as given; no getter here hides items by it.
         */
        private int delete_flag;
        private int type;
        /**
         * size and total_time are ints with no unit or range given here.
         */
        private int size;
        private String code;
        private String up_time;
        private String down_time;
        /**
         * status, vip_level and type are bare ints; no constants or checks here limit their
         * values.
         */
        private int status;
        private int vip_level;
        private int order_num;
        /**
         * favorite_num and good_num only change through their setters; nothing here increments
         * them.
         */
        private int favorite_num;
        private int good_num;
        private String url;
        private int total_time;
        /**
         * doctor_name and hospital_name are the two fields DailyShare lacks; they stay null unless
         * set.
         */
        private String doctor_name;
        private String hospital_name;

        public String getCode() {
            return code;
        }

        public String getContent() {
            return content;
        }

        public String getCreated_at() {
            return created_at;
        }

        public int getCreated_by() {
            return created_by;
        }

        public int getDelete_flag() {
            return delete_flag;
        }

        public String getDoctor_name() {
            return doctor_name;
        }

        public String getDown_time() {
            return down_time;
        }

        public int getFavorite_num() {
            return favorite_num;
        }

        public int getFive_id() {
            return five_id;
        }

        public int getGood_num() {
            return good_num;
        }

        public String getHospital_name() {
            return hospital_name;
        }

        public int getId() {
            return id;
        }

        public int getLink_class() {
            return link_class;
        }

        public int getOrder_num() {
            return order_num;
        }

        public String getPic() {
            return pic;
        }

        public int getSize() {
            return size;
        }

        public int getStatus() {
            return status;
        }

        public String getTitle() {
            return title;
        }

        public int getTotal_time() {
            return total_time;
        }

        public int getType() {
            return type;
        }

        public String getUp_time() {
            return up_time;
        }

        public String getUpdated_at() {
            return updated_at;
        }

        public int getUpdated_by() {
            return updated_by;
        }

        public String getUrl() {
            return url;
        }

        public int getVip_level() {
            return vip_level;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setCreated_at(String created_at) {
            this.created_at = created_at;
        }

        public void setCreated_by(int created_by) {
            this.created_by = created_by;
        }

        public void setDelete_flag(int delete_flag) {
            this.delete_flag = delete_flag;
        }

        public void setDoctor_name(String doctor_name) {
            this.doctor_name = doctor_name;
        }

        public void setDown_time(String down_time) {
            this.down_time = down_time;
        }

        public void setFavorite_num(int favorite_num) {
            this.favorite_num = favorite_num;
        }

        public void setFive_id(int five_id) {
            this.five_id = five_id;
        }

        public void setGood_num(int good_num) {
            this.good_num = good_num;
        }

        public void setHospital_name(String hospital_name) {
            this.hospital_name = hospital_name;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setLink_class(int link_class) {
            this.link_class = link_class;
        }

        public void setOrder_num(int order_num) {
            this.order_num = order_num;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public void setSize(int size) {
            this.size = size;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setTotal_time(int total_time) {
            this.total_time = total_time;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setUp_time(String up_time) {
            this.up_time = up_time;
        }

        public void setUpdated_at(String updated_at) {
            this.updated_at = updated_at;
        }

        public void setUpdated_by(int updated_by) {
            this.updated_by = updated_by;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setVip_level(int vip_level) {
            this.vip_level = vip_level;
        }
    }
}
