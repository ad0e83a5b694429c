package com.obrizo.masdirstu.model;

import java.io.Serializable;

/**
 * Serializable with no constructor or setters, so name and url are read-only here.
 */
public class Attachment implements Serializable {

    private String name;
    private String url;

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }
}
