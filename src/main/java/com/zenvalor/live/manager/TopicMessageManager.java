/*
 * Requests pages of a topic's chat messages and filters a new batch against messages already held.
 * getMessageList passes the topic id to its TopicDetailApisImpl and then asks for one page;
 * getDifferent is a static helper that needs no instance.
 */
package com.zenvalor.live.manager;

import android.text.TextUtils;

import com.zenvalor.live.model.topiclist.NewTopicMessageModel;
import com.zenvalor.live.net.apiserviceimpl.TopicDetailApisImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 管理topic聊天内容的获取
 */

public class TopicMessageManager {

    /**
     * Every request asks for 40 messages.
     */
    private final int PAGE_SIZE = 40;

    TopicDetailApisImpl mTopicDetailApisImpl;

    public TopicMessageManager() {

        mTopicDetailApisImpl = new TopicDetailApisImpl();
    }

    /**
     * @param id 消息id
     * @param direction 加载方向
     */
    public void getMessageList(String topicId,String id,String direction,String createTime){

        // The topic id must be set before the list call, because that call takes no topic id
        // itself.
        mTopicDetailApisImpl.setTopicId(topicId);
        mTopicDetailApisImpl.getTopicMessageList(id,direction,createTime,PAGE_SIZE);


    }


    /**
     * 返回list2中不在list1里的消息（按id比较，并排除与list1中无id消息uniqueId相同的）
     */
    public static List<NewTopicMessageModel> getDifferent(List<NewTopicMessageModel> list1, List<NewTopicMessageModel> list2) {

        Map<String, NewTopicMessageModel> map1 = new HashMap<String, NewTopicMessageModel>();
        Map<String, NewTopicMessageModel> map2 = new HashMap<String, NewTopicMessageModel>();

        // An empty list1 returns list2 itself, unfiltered; otherwise a new list is returned.
        if (list1.size() != 0) {

            List<NewTopicMessageModel> diff = new ArrayList<NewTopicMessageModel>();

            for (NewTopicMessageModel item : list1) {
                if(!TextUtils.isEmpty(item.getId())){
                    map1.put(item.getId(), item);
                }else{
                    map2.put(item.getUniqueId(), item);
                }
            }

            // A list2 message with an empty or null id is never a key in map1, so it always passes
            // this step.
            for (NewTopicMessageModel newTopicMessageModel : list2) {
                if (map1.get(newTopicMessageModel.getId()) == null) {
                    diff.add(newTopicMessageModel);
                }
            }

            List<NewTopicMessageModel> toRemoves = new ArrayList<NewTopicMessageModel>();
            // Example: list1 = [id "1"; no id with uniqueId "u9"] and list2 = [id "1"; id "2" with
            // uniqueId "u9"; id "3"]. The first pass keeps "2" and "3", and this pass drops "2"
            // for its uniqueId, giving [id "3"].
            for (NewTopicMessageModel item : map2.values()) {

                for (int i = 0; i < diff.size(); i++) {
                    if(item.getUniqueId().equals(diff.get(i).getUniqueId())){
                        toRemoves.add(diff.get(i));
                    }
                }
            }

            for (NewTopicMessageModel item : toRemoves){
                diff.remove(item);
            }

            list2 = diff;
        }

        return list2;
    }


}
