/*
 * Describes one comment as shown by CommentAdapter: its author, its text, a time already formatted
 * as a string and a praise count; it has getters only.
 */
package com.tordaza.ebook.app.bean;

public class CommentItem {
    private String user;
    private String content;
    private String time;
    private int praise;

    public String getUser() {
        return user;
    }

    public String getContent() {
        return content;
    }

    public String getTime() {
        return time;
    }

    public int getPraise() {
        return praise;
    }
}
