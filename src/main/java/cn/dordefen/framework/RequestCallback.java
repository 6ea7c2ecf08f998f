/*
 * Callback a model invokes when a request ends, reporting success and itself.
 */
package cn.dordefen.framework;

public interface RequestCallback {
    public void onResult(boolean isSuccess, YPBaseModel model);
}
