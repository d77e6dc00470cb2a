/*
 * Groups parameter holder classes as static nested types; MapHolder wraps a string-to-string
 * HashMap and hands back the same map it was given.
 */
package com.zenvalor.live.event;

import java.util.HashMap;

/**
 * 一堆通知参数够着类的集合
 */
public class ParamHolders {

    /**
     * map|键值对
     */
    public static class MapHolder {

        HashMap<String, String> map;

        public MapHolder(HashMap<String, String> map) {
            this.map = map;
        }

        public HashMap<String, String> getMap() {
            return map;
        }
    }

}
