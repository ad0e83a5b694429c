/*
 * Holds one subject's result as four strings: subject name, total, grade point and grade letter,
 * in the order Result reads them from the response. There are no setters, so the values are fixed
 * at construction.
 */
package com.obrizo.masdirstu.model;

/**
 * One subject's line of an exam result.
 */
public class GradeItem {
    private String subjectName;
    private String total;
    private String gradePoint;
    private String gradeLetter;

    public GradeItem(String subjectName, String total, String gradePoint, String gradeLetter) {
        this.subjectName = subjectName;
        this.total = total;
        this.gradePoint = gradePoint;
        this.gradeLetter = gradeLetter;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public String getTotal() {
        return total;
    }

    public String getGradePoint() {
        return gradePoint;
    }

    public String getGradeLetter() {
        return gradeLetter;
    }
}
