package com.obrizo.masdirstu.model;

import java.io.Serializable;

/**
 * Serializable with no setters, so name and url are fixed at construction.
 */
public class Attachment implements Serializable {

    private String name;
    private String url;

    public Attachment(String name, String url) {
        this.name = name;
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }
}
