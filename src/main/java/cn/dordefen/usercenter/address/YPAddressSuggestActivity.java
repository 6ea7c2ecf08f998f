/*
 * Lets the user pick a place from map search results for the address editor. Results reach
 * onEventMainThread as EventBus messages, but only message types held in pendingEvents are
 * handled. The two suggestion types stay there for the whole screen, while the two location-search
 * types are added only when a stored result exists and no search is running, and are removed after
 * the first success or failure. Typing in the SearchView starts a suggestion search for the
 * current city, and a tapped row posts its PoiInfo under "YPAddressSuggestActivity_delegate" and
 * finishes.
 */
package cn.dordefen.usercenter.address;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import cn.dordefen.R;
import cn.dordefen.base.YPAPPBaseActivity;
import cn.dordefen.common.AppState;
import cn.dordefen.common.DensityUtil;
import cn.dordefen.common.EventMessage;
import cn.dordefen.ui.GroupedListAdapter;
import cn.dordefen.ui.ViewHolder;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.PoiResult;

import de.greenrobot.event.EventBus;

import java.util.HashSet;

public class YPAddressSuggestActivity extends YPAPPBaseActivity
{

    public static final String delegateTag = "YPAddressSuggestActivity_delegate";
    private SuggestAdapter adapter;
    private PoiResult result;
    /**
     * Event types this screen still reacts to; it is created in the constructor so onCreate can
     * fill it.
     */
    private HashSet pendingEvents;
    SearchView searchView;

    public YPAddressSuggestActivity()
    {
        pendingEvents = new HashSet();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ypaddress_suggest);
        setTitle("请选择地址");
        pendingEvents.add("NOTIFACTION_SUGGESTPOISEACHER_FAIL");
        pendingEvents.add("NOTIFACTION_SUGGESTPOISEACHER_SUCCESS");
        // A stored result is shown at once; a new location request is made only when one exists
        // and AppState is not already searching, and the loading view stays up until a
        // location-search event arrives.
        if (AppState.getInstance().poiResult != null)
        {
            result = AppState.getInstance().poiResult;
            if (!AppState.getInstance().isSearching())
            {
                pendingEvents.add("NOTIFACTION_POISEACHER_SUCCESS");
                pendingEvents.add("NOTIFACTION_POISEACHER_FAIL");
                AppState.getInstance().requestLocation();
                showDefaultLoading();
            }
        }
        adapter = new SuggestAdapter(this);
        listView = (ListView) findViewById(R.id.address_suggest_list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(adapter);
        searchView = (SearchView) findViewById(R.id.search);
        searchView.setIconifiedByDefault(true);
        searchView.onActionViewExpanded();
        searchView.setFocusable(false);
        searchView.clearFocus();
        // Style the SearchView's internal text field
        int id = searchView.getContext().getResources().getIdentifier("android:id/search_src_text", null, null);
        TextView textView = (TextView) searchView.findViewById(id);
        textView.setTextColor(getResources().getColor(R.color.COLOR_CONTENT_TEXT));
        textView.setTextSize(DensityUtil.px2sp(getResources().getDimension(R.dimen.MID_FONT)));
        searchView.setOnQueryTextListener(new SuggestQueryListener(this));
        adapter.setItemClickListener(new SuggestItemListener(this));
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(EventMessage msg)
    {
        // Types not in the set are ignored, so a location-search event arriving after the first
        // one has been handled does nothing.
        if (pendingEvents.contains(msg.getType()))
        {
            if (msg.getType().equals("NOTIFACTION_SUGGESTPOISEACHER_SUCCESS") || msg.getType().equals("NOTIFACTION_POISEACHER_SUCCESS"))
                onSearchResult(msg);
            if (msg.getType().equals("NOTIFACTION_SUGGESTPOISEACHER_FAIL") || msg.getType().equals("NOTIFACTION_POISEACHER_FAIL"))
                onSearchFailed();
        }
    }

    void onSearchResult(EventMessage msg)
    {
        result = (PoiResult) msg.getData();
        adapter.notifyDataSetChanged();
        hideLoading();
        // Only the location-search types are removed; suggestion results keep replacing result for
        // every later keyword search.
        pendingEvents.remove("NOTIFACTION_POISEACHER_SUCCESS");
        pendingEvents.remove("NOTIFACTION_POISEACHER_FAIL");
    }

    void onSearchFailed()
    {
        hideLoading();
        pendingEvents.remove("NOTIFACTION_POISEACHER_SUCCESS");
        pendingEvents.remove("NOTIFACTION_POISEACHER_FAIL");
    }

    void searchKeyword(String keyword)
    {
        AppState appstate = AppState.getInstance();
        // Nothing is returned here; the list changes only when a matching event later reaches
        // onEventMainThread.
        appstate.searchSuggest(appstate.getCity(), keyword);
    }

    /**
     * item indexes result's POI list. Rows exist only when result is non-null.
     */
    void onPoiSelected(int section, int item)
    {
        PoiInfo info = result.getAllPoi().get(item);
        EventMessage msg = new EventMessage("YPAddressSuggestActivity_delegate", info);
        // YPAddressEditActivity listens for this tag and copies the place name and coordinates
        // into its location row.
        EventBus.getDefault().post(msg);
        finish();
    }

    public class SuggestAdapter extends GroupedListAdapter
    {

        @Override
        public int sectionItemCount(int section)
        {
            // No result, or a result without a POI list, gives zero rows, so the list stays empty
            // until a search succeeds.
            return result == null || result.getAllPoi() == null ? 0 : result.getAllPoi().size();
        }

        @Override
        public ViewHolder createViewHolder(int section, int item, View view)
        {
            return new PoiItemHolder(view, context);
        }

        @Override
        public int layoutResId(int section, int item)
        {
            return R.layout.item_address_suggest;
        }

        @Override
        public void bindViewHolder(int section, int index, ViewHolder holder)
        {
            // index is a position in the same POI list that sectionItemCount counted.
            holder.bindData(result.getAllPoi().get(index));
        }

        public SuggestAdapter(Context context)
        {
            super(context);
        }
    }

}
