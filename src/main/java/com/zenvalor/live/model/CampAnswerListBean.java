/*
 * Wraps CampAnswerBean records; getList lazily stores an empty list, so callers never receive
 * null.
 */
package com.zenvalor.live.model;

import java.util.ArrayList;
import java.util.List;

public class CampAnswerListBean {


    private List<CampAnswerBean> list;

    public List<CampAnswerBean> getList(){
        if(list == null){
            list = new ArrayList<CampAnswerBean>();
        }

        return list;
    }
}
