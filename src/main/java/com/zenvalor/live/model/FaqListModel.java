/*
 * getFaqs returns the field unchanged, so it is null when the reply has no faqs.
 */
package com.zenvalor.live.model;

import java.util.List;

/**
 * Reply of v1/faq/list.
 */
public class FaqListModel {
    private List<FaqModel> faqs;

    public List<FaqModel> getFaqs() {
        return faqs;
    }
}
