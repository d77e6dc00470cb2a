/*
 * Holds the topic id and a type string for a topic click request.
 */
package com.zenvalor.live.net.params;

public class ClickTopicParams {
//    topicId	是	String	话题id
    private String topicId;
    private String type;


    public ClickTopicParams(String topicId ,String type){
        this.topicId=topicId;
        this.type=type;
    }
}
