/*
 * Holds two int flags, a text and a URL; each setter stores its value unchanged and each getter
 * returns it, with no checks or defaults beyond Java's 0 and null.
 */
package com.selrador.health.model.bean;

import java.io.Serializable;

public class AppVersion implements Serializable{

    /**
     * Nothing limits either flag to 0 or 1.
     */
    private int is_update;
    private String content;
    private int is_force;
    private String url;

    public String getContent() {
        return content;
    }

    public int getIs_force() {
        return is_force;
    }

    public int getIs_update() {
        return is_update;
    }

    public String getUrl() {
        return url;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setIs_force(int is_force) {
        this.is_force = is_force;
    }

    public void setIs_update(int is_update) {
        this.is_update = is_update;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
