/*
 * Serializable value holding a lesson's title, description and link. It is set in the constructor,
 * offers no setters, and can be passed wherever Serializable is required.
 */
package com.obrizo.masdirstu.model;

import java.io.Serializable;

public class LessonInfo implements Serializable{
    private String title;
    private String description;
    private String link;

    public LessonInfo(String title, String description, String link) {
        this.title = title;
        this.description = description;
        this.link = link;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getLink() {
        return link;
    }
}
