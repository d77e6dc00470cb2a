package com.zenvalor.live.net.params;

/**
 * 当前接口不需要参数时传入的对象
 */
public class NoDataParams {

}
