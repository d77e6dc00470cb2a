package com.zenvalor.live.net.params;

public class EditAccountInfoParams {
//    name    是    string    昵称
//    headImgUrl    是    string    头像地址

    private String headImgUrl;
    private String name;

    /**
     * headImgUrl comes first and name second, and both are Strings.
     */
    public EditAccountInfoParams(String headImgUrl, String name){
        this.headImgUrl=headImgUrl;
        this.name=name;
    }
}
