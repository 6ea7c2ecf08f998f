/*
 * Lets the user pick a city from a two-section list: a located-city section and a section of
 * served cities read from the cached city_list data. Each section has a header row at index 0
 * followed by city rows, so city indexes are shifted by one. Location events redraw the list or
 * turn the located row into a retry prompt. Tapping a city row stores the city in
 * AppState.manualCity, posts it under DELEGATE_KEY for the home screen and closes the activity.
 */
package cn.dordefen.home;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import cn.dordefen.R;
import cn.dordefen.base.YPAPPBaseActivity;
import cn.dordefen.common.AppState;
import cn.dordefen.common.EventMessage;
import cn.dordefen.common.SyncManager;
import cn.dordefen.ui.GroupedListAdapter;
import cn.dordefen.ui.ViewHolder;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.LinkedList;

public class YPCitySelectedViewActivity extends YPAPPBaseActivity {
    
    /**
     * Recomputed for each bound city row: the manually chosen city, or else the located one.
     */
    protected String currentCity;
    /**
     * Both sections have the same shape: row 0 is a header and the rest are city rows, so each
     * layout, holder and view type choice depends only on whether the index is 0.
     */
    public class CityListAdapter extends GroupedListAdapter {
        public CityListAdapter(Context context) {
            super(context);
        }
        
        @Override
        public int sectionCount() {
            return 2;
        }
        
        @Override
        public int sectionItemCount(int sectionIndex) {
            if (sectionIndex == 0) {
                return 2;
            } else {
                // Plus one for the header; for example, three served cities give four rows.
                return getCityList().size()+1;

            }
        }
        
        @Override
        public ViewHolder createViewHolder(int section, int index, View view) {
            if (section == 0) {
                if (index == 0) {
                    return new CityHeaderHolder(view, context);
                } else {
                    return new CityItemHolder(view, context);
                }
                
            } else {
                if (index == 0) {
                    return new CityHeaderHolder(view, context);
                } else {
                    return new CityItemHolder(view, context);

                }
            }
        
        }
        
        @Override
        public int layoutResId(int section, int index) {
            int resId = R.layout.item_selectcity_header;

            if (section == 0) {
                if (index == 0) {
                    resId = R.layout.item_selectcity_header;
                } else {
                    resId = R.layout.item_selectcity_item;
                }
            } else {
                
                if (index == 0) {
                    resId = R.layout.item_selectcity_header;
                } else {
                    resId = R.layout.item_selectcity_item;
                }
                
            }
            return resId;
        }
        
        @Override
        public void bindViewHolder(int section, int index, ViewHolder holder) {
            // Read from the cache on every bind, so a city list updated in the cache shows on the
            // next redraw.
            LinkedList cities = getCityList();
            String city = null;
            if (section == 0) {
                if (index == 0) {
                    holder.bindData("GPS定位城市");
                } else {
                    // After a failed location lookup this row becomes a retry prompt, which
                    // onCitySelected acts on.
                    if (locationFailed) {
                        holder.bindData("定位失败，点击重新定位");
                    } else {
                        // Reads the located city directly; while it is null the row shows
                        // placeholder text, and city keeps that text for the check below.
                        if (AppState.getInstance().city != null) {
                            city = AppState.getInstance().city;
                        } else {
                            city = "定位中...";
                        }
                        holder.bindData(city);

                    }
                }
            } else {
                
                if (index == 0) {
                    holder.bindData("已开通城市");
                } else {
                    // index-1 skips the header row; for example, row 1 shows cities.get(0).
                    city = (String)cities.get(index-1);
                    holder.bindData(city);
                }
                
            }
            // Mark the row matching the selected city, or the located one if none was chosen
            if (index != 0) {
               currentCity =AppState.getInstance().manualCity !=null? AppState.getInstance().manualCity:AppState.getInstance().city;
                // Matching is by containment, so a current city "X City" checks the row "X". In
                // the failure branch city stays null, so that row is never checked. The cast holds
                // because every non-zero index gets a CityItemHolder.
                if(currentCity!=null&&city!=null&&currentCity.contains(city)){
                    ((CityItemHolder)holder).setChecked(true);

                }else{
                    ((CityItemHolder)holder).setChecked(false);
                }

            }
            
        }
        
        @Override
        public int viewType(int section, int index) {
            // 0 for header rows and 1 for city rows, matching the two holder classes and
            // getViewTypeCount.
            if (section == 0) {
                if (index == 0) {
                    return 0;
                } else {
                    return 1;
                }
            } else {
                if (index == 0) {
                    return 0;
                } else {
                    return 1;
                }
            }
        }
        
        @Override
        public int getViewTypeCount() {
            return 2;
        }}
    
    /**
     * Event type for the chosen city; HomeFragment listens for it and reads the city String from
     * the message data.
     */
    public static final String DELEGATE_KEY = "YPCitySelectedViewActivity_delegate";
    
    protected CityListAdapter cityAdapter;
    /**
     * Set by a failure event and cleared when the user taps the retry row; it switches the located
     * row's text and its tap handling.
     */
    protected boolean locationFailed;
    
    public YPCitySelectedViewActivity() {
        super();
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.activity_ypcity_selected_view);
        
        listView = (ListView)findViewById(R.id.city_select_list);

        cityAdapter = new CityListAdapter(this);
		listView.setAdapter(cityAdapter);
		// Taps reach onCitySelected through CitySelectCallback as a section and a row index.
		listView.setOnItemClickListener(cityAdapter);
		cityAdapter.setItemClickListener(new CitySelectCallback(this));

        EventBus.getDefault().register(this);
        
        this.setTitle("选择城市");
        
        // A lookup starts only when no located city is known yet; otherwise the known one is shown
        // at once.
        if (AppState.getInstance().city == null) {
            AppState.getInstance().requestLocation();
        }
    }
    
    public void onEventMainThread(EventMessage message) {
        if (message.getType().equals("NOTIFACTION_POISEACHER_SUCCESS")) {
            refreshCityList();
        } else if (message.getType().equals("NOTIFACTION_POISEACHER_FAIL")) {
            showLocationFailed();
        }
    }
    
    void refreshCityList() {
        cityAdapter.notifyDataSetChanged();
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }
    
    /**
     * Same lookup as HomeRequest.getCities: a missing cache or city key gives an empty list, so
     * the served section shows only its header.
     */
    LinkedList getCityList() {
        LinkedList list = null;
        
        HashMap cityData = SyncManager.getInstance().getCachedData("city_list");
        if (cityData != null) {
            list = (LinkedList)cityData.get("city");
        }
        if (list == null) {
            list = new LinkedList<String>();
        }
        return list;
    }
    
    void onCitySelected(int section, int index) {
        if (index == 0) {
            return;
        }
        
        // Tapping the located-city row after a failure retries the location lookup
        if (section == 0 && locationFailed) {
            locationFailed = false;
            AppState.getInstance().requestLocation();
            // Redraws so the retry row goes back to the located city or the placeholder while the
            // new lookup runs.
            cityAdapter.notifyDataSetChanged();
            return ;
        }
        
        String city = null;
        if (section == 0) {
            city = AppState.getInstance().city;
        } else {
            city = (String)getCityList().get(index-1);
        }
        
        // With no city yet, for example when the located row is tapped before location has
        // finished, the screen stays open and nothing is chosen.
        if (city == null || city.isEmpty() ) {
            return;
        }
        
        // manualCity is set before posting, so receivers reading AppState already see the new
        // city.
        AppState.getInstance().manualCity = city;
        EventBus.getDefault().post(new EventMessage(DELEGATE_KEY, city));
        this.finish();
    }
    
    void showLocationFailed() {
        locationFailed = true;
        cityAdapter.notifyDataSetChanged();
    }
}
