/*
 * Holds five public String fields, id plus four post_ values, with plain getters and setters that
 * do no checks or conversion. Every field stays null until it is set.
 */
package com.sdk.ijzd.domain;

public class ParticularsBean {

    public String id;
    /**
     * The date is kept as text, so comparing or ordering two records by date means parsing it
     * first.
     */
    public String post_date;
    public String post_title;
    public String post_excerpt;
    public String post_content;

    public String getId() {
        return id;
    }

    public String getPost_content() {
        return post_content;
    }

    public String getPost_date() {
        return post_date;
    }

    public String getPost_excerpt() {
        return post_excerpt;
    }

    public String getPost_title() {
        return post_title;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPost_content(String post_content) {
        this.post_content = post_content;
    }

    public void setPost_date(String post_date) {
        this.post_date = post_date;
    }

    public void setPost_excerpt(String post_excerpt) {
        this.post_excerpt = post_excerpt;
    }

    public void setPost_title(String post_title) {
        this.post_title = post_title;
    }
}
