package com.nornenix.ebook.app.bean;

import org.litepal.crud.LitePalSupport;

/**
 * A bookmark (one row each): a page of a chapter of a shelf book (book is its collectId), with
 * the first words of that page (content).
 */
public class BookMark extends LitePalSupport {
    private String book;
    private String chapterId;
    private String chapterName;
    private String readPage;
    private String content;
    private String time;

    public String getBook() {
        return book;
    }

    public void setBook(String book) {
        this.book = book;
    }

    public String getChapterId() {
        return chapterId;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    public String getChapterName() {
        return chapterName;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public String getReadPage() {
        return readPage;
    }

    public void setReadPage(String readPage) {
        this.readPage = readPage;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
