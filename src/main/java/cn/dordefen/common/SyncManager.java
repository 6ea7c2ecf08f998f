/*
 * Keeps a persisted cache of server configuration items, keyed by item key, each holding a
 * timestamp and a data map. startSync asks for everything when no cache exists, and otherwise only
 * for changes. A reply either replaces the whole cache or is compared item by item on timestamps;
 * changed keys are then fetched in a second, keyed request whose items are merged in and written
 * back. After every response an EventMessage of SYNC_UPDATE_NOTIFICATION is posted, so listeners
 * such as UpdateManager can read fresh data through getCachedData.
 */
package cn.dordefen.common;

import android.content.Context;
import android.os.Build;

import cn.dordefen.base.BaseRequest;
import cn.dordefen.framework.YPBaseEntity;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

public class SyncManager extends BaseRequest {

	private static SyncManager instance = null;

	public static final String SYNC_CACHE_KEY = "kSyncCache";

	/**
	 * Null until a first sync fills it or a cache stored earlier is read back; maps each key to
	 * its YPSyncItemListItem.
	 */
	private HashMap syncCache;

	/**
	 * Tells onEntityResponse whether the reply answers syncByKey (merge the items) or startSync
	 * (compare timestamps).
	 */
	private boolean keyedSync;

	private SyncManager(Context ctx) {
		super(ctx);
		syncCache = (HashMap) readCache(SYNC_CACHE_KEY);
	}

	/**
	 * Returns null until the Context overload has created the instance.
	 */
	public static SyncManager getInstance() {
		return instance;
	}

	public static SyncManager getInstance(Context ctx) {
		if (instance == null) {
			instance = new SyncManager(ctx);
		}
		return instance;
	}

	@Override
	protected String getBaseUrl() {
		return "http://api.example";
	}

	/**
	 * Sets the request address and entity class that the later syncByKey request reuses, so this
	 * must run before any keyed sync.
	 */
	public void startSync() {
		keyedSync = false;
		setShortRequestAddress("c/s/sync");
		setEntityClass(YPSyncEntity.class);
		if (syncCache == null) {
			HashMap params = new HashMap();
			params.put("model", Build.MODEL);
			params.put("channel", "appstore");
			// first sync, sync all configurations
			params.put("type", "0");
			setParams(params);
		} else {
			HashMap params = new HashMap();
			params.put("model", Build.MODEL);
			// sync changed configurations
			params.put("type", "1");
			setParams(params);
		}
		request();
	}

	/**
	 * Returns the key when the item is new to the cache, has no timestamp, or has a different
	 * timestamp. For example, cached t1 against incoming t2 gives the key, while equal t1 values
	 * give null.
	 */
	String getChangedKey(YPSyncItemListItem newItem) {
		String changedKey = null;
		if (newItem != null && newItem.key != null) {
			YPSyncItemListItem oldItem = (YPSyncItemListItem) syncCache
					.get(newItem.key);
			if (oldItem == null
					|| newItem.timestamp == null
					|| !newItem.timestamp.equals(oldItem.timestamp)) {
				changedKey = newItem.key;
			}
		}
		return changedKey;
	}

	/**
	 * Items without a timestamp are never stored, and an item whose timestamp matches the cached
	 * one is left as it is.
	 */
	void cacheItem(YPSyncItemListItem newItem) {
		if (newItem != null && newItem.key != null && newItem.timestamp != null) {
			YPSyncItemListItem oldItem = (YPSyncItemListItem) syncCache
					.get(newItem.key);
			if (oldItem == null
					|| !newItem.timestamp.equals(oldItem.timestamp)) {
				syncCache.put(newItem.key, newItem);
			}
		}
	}

	@Override
	public void onEntityResponse(YPBaseEntity response) {
		boolean cacheChanged = true;
		if (response instanceof YPSyncEntity) {
			YPSyncEntity syncResponse = (YPSyncEntity) response;
			String changedKeys = null;
			if (syncCache == null) {
				replaceCache(syncResponse);
			} else {
				cacheChanged = false;
				// Example: a cache of {a:t1, b:t2} and a reply of {a:t1, b:t3, c:t4} produce
				// changedKeys "b,c", which are then requested by key.
				for (YPSyncItemListItem newItem : syncResponse.itemlist) {
					if (keyedSync) {
						// response to a keyed sync: store the updated items
						cacheItem(newItem);
						cacheChanged = true;
						continue;
					}
					String key = getChangedKey(newItem);
					if (key != null) {
						if (changedKeys != null) {
							changedKeys = String.format("%s,%s", changedKeys,
									key);
						} else {
							changedKeys = key;
						}
					}
				}
			}
			if (cacheChanged) {
				writeCache(SYNC_CACHE_KEY, syncCache);
			}
			if (changedKeys != null) {
				syncByKey(changedKeys);
			}
		}
		EventMessage event = new EventMessage(
				NotificationKeys.SYNC_UPDATE_NOTIFICATION);
		EventBus.getDefault().post(event);
	}

	void syncByKey(String keys) {
		keyedSync = true;
		HashMap params = new HashMap();
		params.put("model", Build.MODEL);
		params.put("channel", "appstore");
		params.put("key", keys);
		setParams(params);
		request();
	}

	void replaceCache(YPSyncEntity response) {
		HashMap newCache = new HashMap();
		for (YPSyncItemListItem newItem : response.itemlist) {
			newCache.put(newItem.key, newItem);
		}
		syncCache = newCache;
	}

	public HashMap getCachedData(String key) {
		if (syncCache == null) {
			return null;
		}
		YPSyncItemListItem syncItem = (YPSyncItemListItem) syncCache.get(key);
		if (syncItem == null) {
			return null;
		} else {
			return syncItem.data;
		}
	}

	@Override
	public void onRawResponse(Object response) {

	}

}
