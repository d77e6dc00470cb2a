/*
 * Holds the list of followed live rooms, each with its id, name, logo, introduction, fan count,
 * follow flag and role. The id, name, logo and follow flag have setters, so they can be changed
 * after the reply is read; the other fields are read-only.
 */
package com.zenvalor.live.model;

import java.util.List;

/**
 * Reply of v1/live/follow-list: the live rooms the user follows.
 */
public class AttentionModel {
    /**
     * Null unless the reply filled it, so check it before iterating.
     */
    private List<Entity> entitys;

    public List<Entity> getEntitys() {
        return entitys;
    }

    /**
     * One followed live room.
     */
    public static class Entity {
        private String id;
        private String name;
        private String logo;
        private String introduce;
        /**
         * A count held as text; parse it before doing arithmetic with it.
         */
        private String fansNum;
        /**
         * A flag held as text. Its setter lets the follow state of an entry be changed locally.
         */
        private String isFollow;
        /**
         * The role data of the room, returned as received.
         */
        private RoleEntityModel roleEntity;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getLogo() {
            return logo;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public String getIntroduce() {
            return introduce;
        }

        public String getFansNum() {
            return fansNum;
        }

        public String getIsFollow() {
            return isFollow;
        }

        public void setIsFollow(String isFollow) {
            this.isFollow = isFollow;
        }

        public RoleEntityModel getRoleEntity() {
            return roleEntity;
        }
    }
}
