/*
 * Holds book details as parsed by Gson from the server's JSON; fields match response keys by name.
 * Two nested lists carry related books, and the vote is attached separately by BookPresenter from
 * its own request.
 */
package com.tordaza.ebook.app.bean;

import java.io.Serializable;
import java.util.List;

public class Book implements Serializable {
    private String id;
    private String name;
    private String img;
    private String author;
    private String cName;
    private String bookStatus;
    private String desc;
    private String lastTime;
    private String updateTime;
    private String lastChapter;
    private String lastChapterId;
    private String firstChapterId;
    /**
     * Filled by setBookVote after a separate vote request, not by the detail response.
     */
    private BookVote bookVote;
    private List<SameUserBooksNameBean> sameUserBooks;
    private List<SameCategoryBooksNameBean> sameCategoryBooks;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getCName() {
        return cName;
    }

    public void setCName(String cName) {
        this.cName = cName;
    }

    public String getBookStatus() {
        return bookStatus;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getLastTime() {
        return lastTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public String getLastChapter() {
        return lastChapter;
    }

    public String getLastChapterId() {
        return lastChapterId;
    }

    public void setLastChapterId(String lastChapterId) {
        this.lastChapterId = lastChapterId;
    }

    public String getFirstChapterId() {
        return firstChapterId;
    }

    public void setFirstChapterId(String firstChapterId) {
        this.firstChapterId = firstChapterId;
    }

    public BookVote getBookVote() {
        return bookVote;
    }

    public void setBookVote(BookVote bookVote) {
        this.bookVote = bookVote;
    }

    public List<SameUserBooksNameBean> getSameUserBooks() {
        return sameUserBooks;
    }

    public List<SameCategoryBooksNameBean> getSameCategoryBooks() {
        return sameCategoryBooks;
    }

    public static class BookVote implements Serializable {
        /**
         * The score is the only field read from the vote response.
         */
        private float score;

        public float getScore() {
            return score;
        }
    }

    /**
     * Holds the id, name and image shared by both kinds of related book.
     */
    public static class OtherBook implements Serializable {
        private String id;
        private String name;
        private String img;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getImg() {
            return img;
        }
    }

    /**
     * Empty subclasses give each related-book list its own element type, so each adapter is typed
     * to its own list.
     */
    public static class SameUserBooksNameBean extends OtherBook {
    }

    public static class SameCategoryBooksNameBean extends OtherBook {
    }
}
