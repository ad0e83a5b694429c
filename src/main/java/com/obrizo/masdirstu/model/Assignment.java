/*
 * Mutable holder for one class-activity row: its date, subject, activities text, homework text and
 * a link to an attached file, each kept as a plain string and read back through getters by the
 * list adapter.
 */
package com.obrizo.masdirstu.model;

public class Assignment {
    private String date;
    private String homework;
    private String fileLink;
    private String subject;
    private String activities;

    /**
     * Arguments come in the order fileLink, subject, date, homework, activities, which differs
     * from the field order, so callers passing five strings must match this order exactly.
     */
    public Assignment(String fileLink,  String subject,String date, String homework,String activities) {
        this.date = date;
        this.homework = homework;
        this.fileLink = fileLink;
        this.subject = subject;
        this.activities = activities;
    }

    public String getDate() {
        return date;
    }

    public String getHomework() {
        return homework;
    }

    public String getFileLink() {
        return fileLink;
    }

    public String getActivities() {
        return activities;
    }

    public String getSubject() {
        return subject;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setActivities(String activities) {
        this.activities = activities;
    }

    public void setHomework(String homework) {
        this.homework = homework;
    }

    public void setFileLink(String fileLink) {
        this.fileLink = fileLink;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }
}
