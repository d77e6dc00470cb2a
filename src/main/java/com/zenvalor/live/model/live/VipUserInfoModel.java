package com.zenvalor.live.model.live;

/**
 * Reply of v1/vip/get: the user's VIP state in a live room.
 */
public class VipUserInfoModel {
    private RoleEntity roleEntity;
    private User user;
    private LiveEntity liveEntity;

    public RoleEntity getRoleEntity() {
        return roleEntity;
    }

    public User getUser() {
        return user;
    }

    public LiveEntity getLiveEntity() {
        return liveEntity;
    }

    /**
     * The user's role in the live room.
     */
    public static class RoleEntity {
        private String entityRole;

        public String getEntityRole() {
            return entityRole;
        }
    }

    /**
     * The user; expiryTime is in ms.
     */
    public static class User {
        private String isVip;
        private long expiryTime;
        private String name;

        public String getIsVip() {
            return isVip;
        }

        public long getExpiryTime() {
            return expiryTime;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * The live room.
     */
    public static class LiveEntity {
        private String name;

        public String getName() {
            return name;
        }
    }
}
