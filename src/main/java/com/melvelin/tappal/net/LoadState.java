/*
 * Lists the load phases a request can report, from idle through loading to success or failure.
 */
package com.melvelin.tappal.net;

public enum LoadState {
    /**
     * Idle(空闲),loaded(已读取),loading(读取中),load_success(读取完成），failed(读取失败）
     */
    idle, loading, loaded, load_success, failed

}
