/*
 * Holds a shelf entry stored through LitePal's DataSupport, with each private field saved as a
 * column. ShelfManager fills one from a Book, stamps saveTime and saves it; rows are looked up by
 * collectId or, when opening a book, by name.
 */
package com.tordaza.ebook.app.bean;

import org.litepal.crud.DataSupport;

import java.io.Serializable;

/** A shelf row: fileType 1 is a local file whose path is the collectId, else an online book. */
public class CollectBook extends DataSupport implements Serializable {
    /**
     * For online books this is the Book id, and ShelfManager uses it as the key for finding,
     * adding and removing.
     */
    private String collectId;
    private String name;
    private String icon;
    private String bookType;
    private String author;
    private String desc;
    private String firstChapterId;
    private String lastCapterId;
    private String lastCapterName;
    /**
     * Copied from the book's last time when added; it has a setter only.
     */
    private String lastUpdateTime;
    private String stickTime;
    /**
     * Epoch milliseconds as a string, set on every save by ShelfManager.saveBook.
     */
    private String saveTime;
    /**
     * An int defaults to 0, so a book added through ShelfManager.addBook is never the local type
     * 1.
     */
    private int fileType;

    public String getCollectId() {
        return collectId;
    }

    public void setCollectId(String collectId) {
        this.collectId = collectId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getBookType() {
        return bookType;
    }

    public void setBookType(String bookType) {
        this.bookType = bookType;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getFirstChapterId() {
        return firstChapterId;
    }

    public void setFirstChapterId(String firstChapterId) {
        this.firstChapterId = firstChapterId;
    }

    public String getLastCapterId() {
        return lastCapterId;
    }

    public void setLastCapterId(String lastCapterId) {
        this.lastCapterId = lastCapterId;
    }

    public String getLastCapterName() {
        return lastCapterName;
    }

    public void setLastCapterName(String lastCapterName) {
        this.lastCapterName = lastCapterName;
    }

    public void setLastUpdateTime(String lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public String getStickTime() {
        return stickTime;
    }

    public String getSaveTime() {
        return saveTime;
    }

    public void setSaveTime(String saveTime) {
        this.saveTime = saveTime;
    }

    public int getFileType() {
        return fileType;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }
}
