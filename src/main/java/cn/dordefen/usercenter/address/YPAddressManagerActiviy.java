/*
 * Shows the saved addresses from the AddressManager singleton in one list section and keeps the
 * list current. onCreate sets this activity as the listener and starts fetchList, and the list
 * refreshes on a successful onResult or an "ADDRESS_UPDATE_NOTIFICATION" event. A row tap acts
 * only in picking mode (type not 0), where it marks the address last used, posts it under
 * "YPAddressManagerActiviy_delegate" and finishes. A row's edit icon opens the editor for that
 * address, and the new-address button opens the editor empty.
 */
package cn.dordefen.usercenter.address;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import cn.dordefen.R;
import cn.dordefen.base.YPAPPBaseActivity;
import cn.dordefen.common.AddressManager;
import cn.dordefen.common.EventMessage;
import cn.dordefen.common.YPAddressEntity;
import cn.dordefen.framework.YPBaseModel;
import cn.dordefen.ui.GroupedListAdapter;
import cn.dordefen.ui.ViewHolder;

import de.greenrobot.event.EventBus;

public class YPAddressManagerActiviy extends YPAPPBaseActivity
{
	public static final String delegateTag = "YPAddressManagerActiviy_delegate";
	
	class ManagerAdapter extends GroupedListAdapter
	{
		/**
		 * Lets ManagerEditClickListener reach openEditor through the adapter.
		 */
		final YPAddressManagerActiviy activity = YPAddressManagerActiviy.this;
		private AddressManager manager;
		
		@Override
		public int sectionItemCount(int section)
		{
			// A null list gives zero rows; the count ignores which section is asked for.
			if(manager.getAddressList() != null){
				return manager.getAddressList().size();
			}
			else{
				return 0;
			}
			
		}

		@Override
		public ViewHolder createViewHolder(int section, int item, View itemView)
		{
			return new AddressItemHolder(itemView,context);
		}

		@Override
		public int layoutResId(int section, int item)
		{
			return R.layout.item_addressmanager;
		}

		@Override
		public void bindViewHolder(int section, int item, ViewHolder holder)
		{
			// item indexes the manager's current list directly, so the count and this lookup must
			// see the same list.
			YPAddressEntity ad = manager.getAddressList().get(item);
			// Set on every bind, since a row view is reused for other rows
			((AddressItemHolder) holder).editIcon.setOnClickListener(new ManagerEditClickListener(this,item));
			// Highlight the address that was used last time
			if(ad.address_id != null && manager.lastUsedAddress != null && manager.lastUsedAddress.address_id != null && ad.address_id.equals(manager.lastUsedAddress.address_id))
			{
				SpannableString lastused = new SpannableString("【上次使用】"+ad.getFullAddress());
				// The span runs from 0 to 6, exactly the six-character bracketed prefix, so only
				// the marker is colored. A null address_id on either side means no highlight.
				lastused.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.COLOR_HIGHLIGHT)), 0, 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				holder.bindData(lastused);
			}
			else holder.bindData(ad.getFullAddress());
		}
		
		public ManagerAdapter(Context context)
		{
			super(context);
			// The adapter and the activity both read the same AddressManager singleton, so the
			// list the activity fetches is the one the rows show.
			manager = AddressManager.getInstance();
		}
	}
	
	private ManagerAdapter adapter;
	private AddressManager addressManager;
	private int type;
	private String popToActivity;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ypaddress_manager_activiy);
		type = getIntent().getIntExtra("type", 0);
		popToActivity = getIntent().getStringExtra("pop_to_activity");
		listView = (ListView) findViewById(R.id.ad_manager_list);
		adapter = new ManagerAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(adapter);
		adapter.setItemClickListener(new ManagerItemListener(this));
		Button newAddress = (Button) findViewById(R.id.ad_manager_new);
		newAddress.setOnClickListener(new NewAddressClickListener(this));
		if(type != 0)
			setTitle("请选择地址");
		else
            setTitle("常用地址管理");
		addressManager = AddressManager.getInstance();
		// The listener is set before fetchList starts and is cleared again in onDestroy.
		addressManager.setListener(this);
		showDefaultLoading();
		addressManager.fetchList();
		EventBus.getDefault().register(this);
	}
	public void onEventMainThread(EventMessage event)
	{
		if(event.getType().equals("ADDRESS_UPDATE_NOTIFICATION"))
			onAddressUpdate();
	}
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		addressManager.setListener(null);
		EventBus.getDefault().unregister(this);
	}
	void openEditor(int item)
	{
		// The entity goes in the bundle under "address", which opens the editor in editing mode
		// with a delete section; no type or pop_to_activity is passed, so that editor just
		// finishes after saving.
		YPAddressEntity ad = addressManager.getAddressList().get(item);
		Intent intent = new Intent();
		intent.setClass(this, cn.dordefen.usercenter.address.YPAddressEditActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("address", ad);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	void onAddressUpdate()
	{
		refreshList();
	}
	void refreshList()
	{
        // The empty message appears only for a non-null list of size 0; a null list hides it, as a
        // filled list does.
        if (addressManager.getAddressList() != null && addressManager.getAddressList().size() == 0)
            showMessageWithIcon("还没有常用地址", "点击下方按钮添加常用地址", R.drawable.ic_address);
        else
            hideEmpty();
        adapter.notifyDataSetChanged();
	}
	@Override
	public void onResult(boolean success, YPBaseModel model)
	{
		super.onResult(success, model);
		// A failed fetch leaves the list as it was; super.onResult runs first in either case.
		if(success)
			refreshList();
	}
	void openNewAddress()
	{
		Intent intent = new Intent();
		// pop_to_activity is forwarded only when type is 1, and the editor gets no type, so the
		// pop target alone makes it mark the address last used, post it and pop the stack.
		if(type == 1 && popToActivity != null)
			intent.putExtra("pop_to_activity", popToActivity);
		intent.setClass(this, cn.dordefen.usercenter.address.YPAddressEditActivity.class);
		startActivity(intent);
	}
	public void onItemSelected(int section, int item)
	{
		YPAddressEntity ad = addressManager.getAddressList().get(item);
		// Only in picking mode does a tap return the chosen address
		if(type != 0)
		{
			// The last-used mark is what ManagerAdapter later matches by address_id to add the
			// highlighted prefix.
			AddressManager.getInstance().setLastUsed(ad);
			EventMessage msg = new EventMessage("YPAddressManagerActiviy_delegate", ad);
			EventBus.getDefault().post(msg);
			finish();
		}
	}

}
