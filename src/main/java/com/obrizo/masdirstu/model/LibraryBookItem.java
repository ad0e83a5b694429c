/*
 * Holds one library row as four strings fixed at construction. The search screen fills them, in
 * constructor order, from the book_title, writer_name, book_status and create_at keys of each
 * result map.
 */
package com.obrizo.masdirstu.model;

/**
 * One library book row: its name, writer, status and date ("yyyy-MM-dd HH:mm:ss").
 */
public class LibraryBookItem {
    private String bookName;
    private String writer;
    private String status;
    private String date;

    public LibraryBookItem(String bookName, String writer, String status, String date) {
        this.bookName = bookName;
        this.writer = writer;
        this.status = status;
        this.date = date;
    }

    public String getBookName() {
        return bookName;
    }

    public String getWriter() {
        return writer;
    }

    public String getStatus() {
        return status;
    }

    public String getDate() {
        return date;
    }
}
