/*
 * Top level of a listen-book listing: a main title, share data, and titled subject groups. Each
 * group is a ListenBookListItemBean that holds ListenBookBean entries, and every field is
 * getter-only.
 */
package com.zenvalor.live.model.listenbook;

import com.zenvalor.live.model.BaseShareBean;

import java.util.List;

public class ListenBookListBean {
     private String mainTitle;
     private List<ListenBookListItemBean> bookSubjectList;
     private BaseShareBean shareObj;

    public BaseShareBean getShareObj() {
        return shareObj;
    }

    public String getMainTitle() {
        return mainTitle;
    }

    public List<ListenBookListItemBean> getBookSubjectList() {
        return bookSubjectList;
    }
}
