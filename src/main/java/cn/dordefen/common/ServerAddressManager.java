/*
 * Picks the server base URL from an ip list kept in SyncManager's cache, and reloads it whenever
 * SYNC_UPDATE_NOTIFICATION arrives on EventBus.
 */
package cn.dordefen.common;

import java.util.HashMap;
import java.util.LinkedList;

/**
 * 中央服务器地址管理
 * 用于统一服务器地址管理，需要统一获取
 * */
public class ServerAddressManager {
    private static ServerAddressManager instance    = null;
    private LinkedList<String> ipList;

    private ServerAddressManager() {
        de.greenrobot.event.EventBus.getDefault().register(this);
    }

    public static ServerAddressManager getInstance(){
        if(instance == null){
            instance = new ServerAddressManager();
        }
        return instance;
    }

    public void onEventMainThread(EventMessage msg){
        if(msg.getType().equals("SYNC_UPDATE_NOTIFICATION")){
            loadServerList();
        }
    }

    void loadServerList(){
        HashMap data = SyncManager
                .getInstance()
                .getCachedData("ip_list");
        if(data != null){
            // Expects the "ip" entry to be a LinkedList of strings. A missing entry sets ipList to
            // null, so the next getServerUrl reloads.
            ipList = (LinkedList<String>)data.get("ip");
        }
    }

    public String getServerUrl(){
        if(ipList == null){
            loadServerList();
        }
        // An empty or absent list falls back to the built-in default. Otherwise the first entry
        // wins.
        return ipList == null || ipList.size() == 0
                ? "http://api.example"
                : ipList.getFirst();
    }
}
