/*
 * Holds the text of a consultation together with the business id and type it is posted to.
 */
package com.zenvalor.live.net.params;

public class ConsultParams {
    private String content ;//	string	是 	发表的内容
        private String businessId;
        private String businessType;

    public ConsultParams(String content,String businessId,String businessType){
        this.content = content;
        this.businessId=businessId;
        this.businessType=businessType;
    }
}
