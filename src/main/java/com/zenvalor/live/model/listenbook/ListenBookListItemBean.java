/*
 * One titled group in a listen-book listing, holding its ListenBookBean entries in bookList. It
 * has getters and no setters.
 */
package com.zenvalor.live.model.listenbook;

import java.util.List;

public class ListenBookListItemBean {
    private String title;
    private List<ListenBookBean> bookList;

    public String getTitle() {
        return title;
    }

    public List<ListenBookBean> getBookList() {
        return bookList;
    }
}
