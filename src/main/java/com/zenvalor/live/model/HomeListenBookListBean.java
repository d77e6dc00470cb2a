package com.zenvalor.live.model;

import com.zenvalor.live.model.listenbook.ListenBookListItemBean;

/**
 * The listen-book block of the home page (ReginModel.bookSubject): a titled group of books with
 * the title of its tab.
 */
public class HomeListenBookListBean extends ListenBookListItemBean {
    private String iconTitle;

    public String getIconTitle() {
        return iconTitle;
    }
}
