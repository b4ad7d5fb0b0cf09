/*
 * Pairs an int id with a display name for one expert-reaction phase, with no other logic.
 */
package com.selrador.health.model.bean;

/**
 * 专家反应期别
 */
public class ReactionPhase {

    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
