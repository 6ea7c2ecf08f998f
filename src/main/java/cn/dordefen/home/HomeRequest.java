/*
 * Fetches the home entity from the c/h/home endpoint and keeps the parsed result in home for
 * HomeFragment to read.
 */
package cn.dordefen.home;

import android.content.Context;

import cn.dordefen.base.BaseRequest;
import cn.dordefen.common.SyncManager;
import cn.dordefen.framework.YPBaseEntity;

import java.util.HashMap;
import java.util.LinkedList;

public class HomeRequest extends BaseRequest {
	public YPHomeEntity home;
	
	public HomeRequest(Context context) {
		super(context);
		this.setShortRequestAddress("c/h/home");
		this.setEntityClass(YPHomeEntity.class);
	}
	
	public void send() {
		request();
	}

	@Override
	public void onEntityResponse(YPBaseEntity entity) {
		this.home = (YPHomeEntity)entity;
	}

	@Override
	public void onRawResponse(Object data) {
		
	}
	
	/**
	 * Reads the served cities from the cached city_list data; a missing cache or key yields a new
	 * empty list, never null.
	 */
	public LinkedList<String> getCities() {
	    LinkedList<String> list = null;
        HashMap cityData = SyncManager.getInstance().getCachedData("city_list");
        if (cityData != null) {
            list = (LinkedList<String>)cityData.get("city");
        }
        if (list == null) {
            list = new LinkedList();
        }
        return list;
	}
	
	
}
