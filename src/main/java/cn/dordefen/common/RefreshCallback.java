/*
 * Single callback receiving true on success and false on failure.
 */
package cn.dordefen.common;

/**
 * 刷新回调,返回是否成功
 * */
public interface RefreshCallback {
    public void onRefresh(boolean bResult);
}
