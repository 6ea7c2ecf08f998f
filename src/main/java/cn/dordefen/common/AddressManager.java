/*
 * Keeps the current user's delivery addresses in memory, mirrors them to a per-user cache and
 * syncs them with the server through list, save and delete calls. Only one request runs at a time.
 * operationType records which one is in flight so the response handlers know whether to replace
 * the list or attach a new server id. An upsert made while busy waits in queuedAddress and is
 * replayed after the next response. Account changes trigger a reload, and list changes post
 * ADDRESS_UPDATE_NOTIFICATION.
 */
package cn.dordefen.common;

import android.content.Context;

import cn.dordefen.base.BaseRequest;
import cn.dordefen.framework.YPBaseEntity;

import java.util.HashMap;
import java.util.LinkedList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 地址信息管理器
 * 对于存储的地址列表，如果存在地址ID则使用，如果不存在则申请其地址ID
 * 其他地方如果需要地址，调用本地址管理器中的地址即可
 * 构造器从缓存初始化当前地址列表，账号变更且已登录时拉取一次
 * */
public class AddressManager extends BaseRequest {
    public static final String ADDRESS_CACHE_KEY                = "AddressCache";
    public static final String LAST_USE_CACHE_KEY               = "LastUseCache";

    public static final int OP_LIST                             = 0;
    public static final int OP_SAVE                             = 1;
    public static final int OP_DELETE                           = 2;

    private static AddressManager instance                      = null;
    /**
     * Field initializers run after BaseRequest's constructor and before the constructor body. The
     * value is null when no one is logged in or nothing was cached, and the constructor then
     * supplies an empty list.
     */
    private LinkedList<YPAddressEntity> addressList             = (LinkedList<YPAddressEntity>) readUserCache(ADDRESS_CACHE_KEY);
    public  YPAddressEntity defaultAddress;
    public  YPAddressEntity lastUsedAddress;
    /**
     * Shared by all three operations. It must be set before request() so the response handlers
     * read the right kind.
     */
    private int operationType                                   ;
    /**
     * An address appended without an id, waiting for onRawResponse to attach the id the server
     * returns.
     */
    private YPAddressEntity pendingAddress;
    /*请求进行中时要保存的地址，等该请求返回后再保存*/
    private YPAddressEntity queuedAddress;

    public static void init(Context context){
        instance = new AddressManager(context);
    }

    public static AddressManager getInstance(){
        return instance;
    }

    public AddressManager(Context context) {
        super(context);
        if(addressList == null){
            addressList = new LinkedList<>();
        }
        lastUsedAddress = (YPAddressEntity) readUserCache(LAST_USE_CACHE_KEY);
        de.greenrobot.event.EventBus.getDefault().register(this);
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        de.greenrobot.event.EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(EventMessage msg){
        if(msg.getType().equals("ACCOUNT_UPDATE_NOTIFICATION")){
            loadIfLoggedIn();
        }
    }

    void loadIfLoggedIn(){
        /*上次使用的地址属于当前账号，退出登录后地址列表清空*/
        lastUsedAddress = (YPAddressEntity) readUserCache(LAST_USE_CACHE_KEY);
        // When logged out the list is emptied in memory only. The previous user's cache file stays
        // under their phone prefix.
        if(AccountManager.getInstance().isLoggedIn()){
            fetchList();
        }else{
            addressList = new LinkedList<>();
        }
    }

    public void fetchList(){
        if(isRequesting()){
            return;
        }
        setShortRequestAddress("c/s/getaddresslist");
        setEntityClass(YPAddressList.class);
        operationType = OP_LIST;
        request();

        // The listener is told of success right away if a non-empty list is already held.
        if(addressList == null || addressList.size() == 0){
            return;
        }
        if(this.listener != null){
            this.listener.onResult(true, this);
        }
    }


    public void saveAddress(YPAddressEntity address){
        if(isRequesting() || address == null){
            return;
        }
        setShortRequestAddress("c/s/processaddress");
        setEntityClass(null);
        operationType = OP_SAVE;
        HashMap<String, String> params = new HashMap<>();
        // An id means update (op_type 2 with that id) and no id means create (op_type 1). Null
        // fields are left out rather than sent empty.
        if(address.address_id != null) {
            params.put("op_type", "2");
            params.put("id", address.address_id);
        }else{
            params.put("op_type", "1");
        }
        if(address.location != null){
            params.put("location", address.location);
        }
        if(address.address_detail != null){
            params.put("address_detail", address.address_detail);
        }
        if(address.name != null){
            params.put("name", address.name);
        }
        if(address.phone != null){
            params.put("phone", address.phone);
        }
        if(address.lat != null){
            params.put("lat", address.lat.toString());
        }
        if(address.lng != null){
            params.put("lng", address.lng.toString());
        }
        setParams(params);
        request();
    }


    public void deleteAddress(String address_id){
        if(isRequesting() || address_id == null){
            return;
        }
        setShortRequestAddress("c/s/processaddress");
        operationType = OP_DELETE;
        setEntityClass(null);
        HashMap<String, String> params = new HashMap<>();
        // op_type 3 is delete. Callers with no id, or calling during a running request, get no
        // server call.
        params.put("op_type", "3");
        params.put("id", address_id);
        setParams(params);
        request();
    }

    @Override
    public void onEntityResponse(YPBaseEntity entity) {
        if(operationType == OP_LIST){
            if(entity instanceof YPAddressList){
                YPAddressList list = (YPAddressList)entity;
                // The server list replaces the local one entirely, so local entries not yet saved
                // are dropped. A null list becomes empty.
                addressList = list.address_list == null ? new LinkedList<YPAddressEntity>() : list.address_list;
                EventMessage eventMessage = new EventMessage("ADDRESS_UPDATE_NOTIFICATION");
                de.greenrobot.event.EventBus.getDefault().post(eventMessage);
            }
        }
        persistAddressList();
        upsertQueued();
    }

    @Override
    public void onRawResponse(Object jsonObject) {
        if(operationType == OP_SAVE){
            String address_id = null;
            try {
                // If the body lacks data.address_id, the id stays null and is still assigned
                // below.
                address_id = ((JSONObject) jsonObject).getJSONObject("data").getString("address_id");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if(pendingAddress!=null) {
                for (int i = 0; i < addressList.size(); i++) {
                    YPAddressEntity saved = addressList.get(i);
                    // The pending entry is normally the same object appended in upsertAddress, so
                    // equals matches it by identity.
                    if (saved.equals(pendingAddress)) {
                        saved.address_id = address_id;
                        break;
                    }
                }
            }
            pendingAddress = null;
        }
        persistAddressList();
        upsertQueued();
    }

    /**
     * 如果地址不存在，save到服务器，并添加到地址中
     * 如果地址已存在，save到服务器，并更新
     * 如果有请求正在进行，等该请求返回后再更新和保存
     * */

    public void upsertAddress(YPAddressEntity address){
        if(address== null || addressList == null){
            return;
        }
        if(isRequesting()){
            // Only the latest call is kept: a second upsert during the same request overwrites the
            // first queued one.
            queuedAddress = address;
            return;
        }
        Integer foundIdx = -1;
        for (int i=0;i<addressList.size();i++){
            YPAddressEntity saved = addressList.get(i);
            // Take the list [A(id 7), B(no id)]. An address with id 7 replaces A at index 0, while
            // a new id-less C is appended and becomes pendingAddress.
            if(saved.equals(address)){
                foundIdx = i;
                addressList.remove(i);
                addressList.add(i, address);
                break;
            }
        }
        if(foundIdx == -1){
            pendingAddress = address;
            addressList.add(address);
        }
        // The update event is posted before the server answers, so listeners see the local change
        // first.
        saveAddress(address);
        EventMessage eventMessage = new EventMessage("ADDRESS_UPDATE_NOTIFICATION");
        de.greenrobot.event.EventBus.getDefault().post(eventMessage);
    }

    void upsertQueued(){
        if(queuedAddress != null){
            YPAddressEntity address = queuedAddress;
            // Cleared before the call so upsertAddress can queue a new address again if a request
            // is running.
            queuedAddress = null;
            upsertAddress(address);
        }
    }

    /**
     * 同样比较:
     * 如果有ID，则用ID进行比较
     * 如果没有ID，则用地址内容和经纬度进行比较
     * 删除后同步到服务器
     * */
    public void removeAddress(YPAddressEntity address){
        if(address == null || addressList == null){
            return;
        }
        if(defaultAddress != null && defaultAddress.equals(address)){
            defaultAddress = null;
        }
        // lastUsedAddress is only cleared when both carry the same non-null id.
        if(lastUsedAddress != null && lastUsedAddress.address_id!=null &&
                lastUsedAddress.address_id.equals(address.address_id)){
            lastUsedAddress = null;
        }
        for(YPAddressEntity saved : addressList){
            if(saved.equals(address)){
                // The break is required: removing from a LinkedList during a for-each would throw
                // ConcurrentModificationException on the next step.
                addressList.remove(saved);
                break;
            }
        }
        // Only the response handlers write the list to cache, so if deleteAddress sends nothing
        // the removal stays in memory.
        deleteAddress(address.address_id);
        EventMessage eventMessage = new EventMessage("ADDRESS_UPDATE_NOTIFICATION");
        de.greenrobot.event.EventBus.getDefault().post(eventMessage);
    }

    /**
     * 获取当前默认地址，如果已设置默认地址使用默认地址
     * 如果未设置默认地址，则使用最后使用的地址
     * 如果没有上次使用的地址，则使用地址列表的第一条记录
     * 如果没有列表记录，则返回空
     * */
    public YPAddressEntity getDefaultAddress(){
        return defaultAddress != null ? defaultAddress
                : lastUsedAddress != null ? lastUsedAddress
                : addressList.size() != 0 ? addressList.get(0)
                : null;
    }

    /**
     * 获取当前地址列表
     * */
    public LinkedList<YPAddressEntity> getAddressList(){
        // The live list is returned, so caller changes alter this manager's state.
        return addressList;
    }
    /**
     * 将地址列表持久化
     * */
    void persistAddressList(){
        writeUserCache(ADDRESS_CACHE_KEY, addressList);
    }

    public void setLastUsed(YPAddressEntity address){
        // Memory is updated even when logged out, but writeUserCache stores nothing then. null is
        // written to clear the cached value.
        lastUsedAddress = address;
        if(address == null){
            writeUserCache(LAST_USE_CACHE_KEY, null);
        }else{
            writeUserCache(LAST_USE_CACHE_KEY, address);
        }
    }
}
