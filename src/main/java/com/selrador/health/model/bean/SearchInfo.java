/*
 * Holds two lists, recommend and search_log, as plain mutable state, with the nested Recommend
 * type (which nests Childern) and the SearchLog type describing their entries. Every getter hands
 * back the field reference itself, and every setter stores its argument as given. So a list read
 * from a getter is the same object held here, and edits to it show through. No method checks,
 * copies or orders anything, and a field never set stays null for references and 0 for ints.
 */
package com.selrador.health.model.bean;

import java.util.List;

public class SearchInfo {
    /**
     * Starts as null, not as an empty list, so iterating getRecommend() before setRecommend has
     * been called throws a NullPointerException.
     */
    private List<Recommend> recommend;
    /**
     * Holds entries of the nested SearchLog type and, like recommend, stays null until its setter
     * runs.
     */
    private List<SearchLog> search_log;
    /**
     * SearchInfo.Recommend in the return type names the same nested class as the field's plain
     * Recommend, so no conversion takes place.
     */
    public List<SearchInfo.Recommend> getRecommend() {
        return recommend;
    }

    public List<SearchInfo.SearchLog> getSearch_log() {
        return search_log;
    }

    /**
     * Keeps the caller's list reference without copying it, so later changes the caller makes to
     * that list change what getRecommend returns.
     */
    public void setRecommend(List<SearchInfo.Recommend> recommend) {
        this.recommend = recommend;
    }

    public void setSearch_log(List<SearchInfo.SearchLog> search_log) {
        this.search_log = search_log;
    }

    /**
     * Static nested class, so a Recommend can be built without any enclosing SearchInfo instance;
     * it carries its own child list of Childern entries.
     */
    public static class Recommend {
        /**
         * Null until setChildern is called; an entry with no children therefore has either null or
         * whatever list was stored.
         */
        private List<Childern> childern;
        private String code;
        private String content;
        /**
         * Declared as Object while updated_at is a String, so it holds whatever object was stored,
         * and readers must check its runtime type before casting.
         */
        private Object created_at;
        private int created_by;
        /**
         * Plain int that reads 0 when never set; no value range is checked by this class.
         */
        private int delete_flag;
        private String flag;
        private int id;
        private String name;
        private int num;
        /**
         * Only stored: nothing here sorts by it, so list order is exactly the order in which the
         * list was built.
         */
        private int order_num;
        private String pic;
        private String updated_at;
        private int updated_by;
        private String url;
        private String video;

        public List<SearchInfo.Recommend.Childern> getChildern() {
            return childern;
        }

        public String getCode() {
            return code;
        }

        public String getContent() {
            return content;
        }

        /**
         * Casting this result to String throws ClassCastException if a non-String object was
         * stored through setCreated_at.
         */
        public Object getCreated_at() {
            return created_at;
        }

        public int getCreated_by() {
            return created_by;
        }

        public int getDelete_flag() {
            return delete_flag;
        }

        public String getFlag() {
            return flag;
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public int getNum() {
            return num;
        }

        public int getOrder_num() {
            return order_num;
        }

        public String getPic() {
            return pic;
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

        public String getVideo() {
            return video;
        }

        /**
         * Stores the reference as given; passing null clears the children again.
         */
        public void setChildern(List<SearchInfo.Recommend.Childern> childern) {
            this.childern = childern;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setCreated_at(Object created_at) {
            this.created_at = created_at;
        }

        public void setCreated_by(int created_by) {
            this.created_by = created_by;
        }

        public void setDelete_flag(int delete_flag) {
            this.delete_flag = delete_flag;
        }

        public void setFlag(String flag) {
            this.flag = flag;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public void setOrder_num(int order_num) {
            this.order_num = order_num;
        }

        public void setPic(String pic) {
            this.pic = pic;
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

        public void setVideo(String video) {
            this.video = video;
        }

        /**
         * Static nested class for the entries under a Recommend. Its pid is a bare int, and
         * nothing here ties it to the id of the Recommend that holds the entry.
         */
        public static class Childern {
            private String created_at;
            private int created_by;
            private int delete_flag;
            private int five_id;
            private int id;
            private String name;
            private int order_num;
            private int pid;
            private String updated_at;
            /**
             * Typed Object while created_by is an int, so the two audit fields need different
             * handling when read.
             */
            private Object updated_by;

            public String getCreated_at() {
                return created_at;
            }

            public int getCreated_by() {
                return created_by;
            }

            public int getDelete_flag() {
                return delete_flag;
            }

            public int getFive_id() {
                return five_id;
            }

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public int getOrder_num() {
                return order_num;
            }

            public int getPid() {
                return pid;
            }

            public String getUpdated_at() {
                return updated_at;
            }

            /**
             * Returns the stored Object unchanged; a caller expecting a number must test its type
             * first.
             */
            public Object getUpdated_by() {
                return updated_by;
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

            public void setFive_id(int five_id) {
                this.five_id = five_id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setOrder_num(int order_num) {
                this.order_num = order_num;
            }

            public void setPid(int pid) {
                this.pid = pid;
            }

            public void setUpdated_at(String updated_at) {
                this.updated_at = updated_at;
            }

            public void setUpdated_by(Object updated_by) {
                this.updated_by = updated_by;
            }
        }
    }

    /**
     * Entry type for search_log. Both created_by and updated_by are Object, while user_id and id
     * are ints that default to 0.
     */
    public static class SearchLog {
        private String created_at;
        private Object created_by;
        private int delete_flag;
        private int id;
        private String name;
        private String updated_at;
        private Object updated_by;
        private int user_id;

        public String getCreated_at() {
            return created_at;
        }

        public Object getCreated_by() {
            return created_by;
        }

        public int getDelete_flag() {
            return delete_flag;
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getUpdated_at() {
            return updated_at;
        }

        public Object getUpdated_by() {
            return updated_by;
        }

        /**
         * Returns 0 both when the value was never set and when 0 was stored; the two cases cannot
         * be told apart here.
         */
        public int getUser_id() {
            return user_id;
        }

        public void setCreated_at(String created_at) {
            this.created_at = created_at;
        }

        public void setCreated_by(Object created_by) {
            this.created_by = created_by;
        }

        public void setDelete_flag(int delete_flag) {
            this.delete_flag = delete_flag;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setUpdated_at(String updated_at) {
            this.updated_at = updated_at;
        }

        public void setUpdated_by(Object updated_by) {
            this.updated_by = updated_by;
        }

        /**
         * Stores the value with no check for negative or zero ids.
         */
        public void setUser_id(int user_id) {
            this.user_id = user_id;
        }
    }
}
