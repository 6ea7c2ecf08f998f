/*
 * Creates or edits one saved address in a grouped list: section 0 has a location row and a
 * detail-input row, and a delete-button section is added only when an existing address arrived in
 * the "address" extra. Tapping the location row opens YPAddressSuggestActivity, whose chosen
 * PoiInfo returns as a "YPAddressSuggestActivity_delegate" EventBus event and fills the location
 * and coordinates. Saving checks both rows, may ask once for a name, and then stores the entity
 * through AddressManager. For picking callers, saving also marks the entity last used and posts it
 * under "YPAddressEditActivity_delegate".
 */
package cn.dordefen.usercenter.address;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import cn.dordefen.R;
import cn.dordefen.base.YPAPPBaseActivity;
import cn.dordefen.common.AccountManager;
import cn.dordefen.common.AddressManager;
import cn.dordefen.common.DensityUtil;
import cn.dordefen.common.EventMessage;
import cn.dordefen.common.YPAddressEntity;
import cn.dordefen.framework.ActivityStack;
import cn.dordefen.ui.GroupedListAdapter;
import cn.dordefen.ui.ViewHolder;

import com.baidu.mapapi.search.core.PoiInfo;

import de.greenrobot.event.EventBus;

public class YPAddressEditActivity extends YPAPPBaseActivity
{

    public static final String delegateTag = "YPAddressEditActivity_delegate";
    private YPAddressEntity address;
    private EditAdapter adapter;
    /**
     * 0 when opened for plain management; any other value from the "type" extra makes saveAddress
     * also mark the address last used and post it.
     */
    private int type = 0;
    /**
     * These stay null until a POI is picked on this screen, and saveAddress overwrites the
     * entity's lat and lng only when they are set, so changing only the text keeps the stored
     * coordinates.
     */
    private Number latitude;
    private Number longitude;
    /**
     * Assigned by EditAdapter.createViewHolder, so setLocation, saveAddress and onItemAction rely
     * on the list having created its rows first.
     */
    private LocationHolder locationHolder;
    private DetailInputHolder detailHolder;
    /**
     * True only when an address came in through the extras; it gives the adapter its second
     * section, the delete button.
     */
    private boolean editing;
    /**
     * Class name from the "pop_to_activity" extra; when it is present, a save pops the activity
     * stack back to that class instead of just finishing.
     */
    private String popToActivity;
    /**
     * Keeps the name prompt in saveAddress to at most one per screen, so the next Save tap goes on
     * to save even if the nickname still equals the phone.
     */
    private boolean nameDialogShown = false;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ypaddress_edit);
        type = getIntent().getIntExtra("type", 0);
        popToActivity = getIntent().getStringExtra("pop_to_activity");
        // getExtras is null when the intent carries no extras at all, and the address is then
        // treated as new.
        if (getIntent().getExtras() != null)
        {
            address = (YPAddressEntity) getIntent().getExtras().getSerializable("address");
        }
        if (address == null)
        {
            // New address: prefill contact data from the logged-in user
            address = new YPAddressEntity();
            if (AccountManager.getInstance().getAccount() != null)
            {
                address.name = AccountManager.getInstance().getAccount().userNickname;
                address.phone = AccountManager.getInstance().getAccount().userPhone;
            }
        }
        else
            editing = true;
        setTitle("编辑地址");
        adapter = new EditAdapter(this);
        listView = (ListView) findViewById(R.id.address_edit_list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(adapter);
        // The adapter is both the ListView's item listener and the holder of EditItemListener,
        // which passes section and item on to onItemAction.
        adapter.setItemClickListener(new EditItemListener(this));
        Button right = new Button(this);
        right.setBackgroundColor(Color.parseColor("#00000000"));
        right.setTextSize(DensityUtil.px2sp(getResources().getDimension(R.dimen.MID_FONT)));
        right.setText("保存");
        right.setTextColor(getResources().getColor(R.color.COLOR_HIGHLIGHT));
        right.setOnClickListener(new SaveClickListener(this));
        this.addRightView(right);
        // Registered so the suggest screen's pick reaches onEventMainThread; onDestroy unregisters
        // it.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(EventMessage event)
    {
        // Only the suggest screen's tag is handled; the payload is cast to PoiInfo and its
        // coordinates are boxed as Double before setLocation stores them.
        if (event.getType().equals("YPAddressSuggestActivity_delegate"))
        {
            PoiInfo info = (PoiInfo) event.getData();
            setLocation(info.name, Double.valueOf(info.location.latitude), Double.valueOf(info.location.longitude), info.city);
        }
    }

    void setLocation(String location, Number latitude, Number longitude, String city)
    {
        locationHolder.locationText.setText(location);
        this.latitude = latitude;
        this.longitude = longitude;
    }

    boolean saveAddress()
    {

        // The checks run in the order detail, location, name prompt; each one that fails shows a
        // dialog and returns false with nothing written to the entity.
        if (detailHolder.detailInput.getText().toString().isEmpty())
        {
            (new android.app.AlertDialog.Builder(this)).setMessage("地址不能为空").setPositiveButton("确定", new EmptyAddressOkListener(this)).show();
            return false;
        }
        if (locationHolder.locationText.getText().toString().isEmpty())
        {
            (new android.app.AlertDialog.Builder(this)).setMessage("地址不能为空").setPositiveButton("确定", new EmptyLocationOkListener(this)).show();
            return false;
        }
        // Ask once for a real name while the nickname is still the phone number
        if (AccountManager.getInstance().getAccount() != null && AccountManager.getInstance().getAccount().userPhone.equals(AccountManager.getInstance().getAccount().userNickname) && !nameDialogShown)
        {
            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_fillname, null);
            Button ok = (Button) view.findViewById(R.id.fillname_ok);
            final EditText nameInput = (EditText) view.findViewById(R.id.fillname_name);
            builder.setView(view);
            // builder.show returns the dialog so NameFillClickListener can dismiss it; the
            // layout's own button is used instead of a dialog button.
            final AlertDialog dialog = builder.show();
            ok.setOnClickListener(new NameFillClickListener(this, nameInput, dialog));
            nameDialogShown = true;
            // The first Save therefore only shows the prompt; because nameDialogShown is now true,
            // the next Save skips this branch and saves.
            return false;
        }
        // Text is copied from the holders only after every check has passed, so a rejected save
        // leaves the entity untouched.
        address.address_detail = detailHolder.detailInput.getText().toString();
        address.location = locationHolder.locationText.getText().toString();
        if (latitude != null)
            address.lat = latitude;
        if (longitude != null)
            address.lng = longitude;
        // The same call is used whether the entity was created in onCreate or came in through the
        // extras.
        AddressManager.getInstance().upsertAddress(address);
        // Picking callers get the saved address both through setLastUsed and through the
        // posted event.
        if (type != 0 || popToActivity != null)
        {
            AddressManager.getInstance().setLastUsed(address);
            EventMessage msg = new EventMessage("YPAddressEditActivity_delegate", address);
            EventBus.getDefault().post(msg);
        }
        if (popToActivity != null)
            try
            {
                // Class.forName needs a fully qualified class name in pop_to_activity;
                // ActivityStack then pops back to that activity instead of this one finishing.
                ActivityStack.getInstance().popTo(Class.forName(popToActivity));
            }
            catch (ClassNotFoundException e)
            {
                // When the class is not found, the stack trace is printed and the screen stays
                // open, though the address has already been stored.
                e.printStackTrace();
            }
        else
            finish();
        return true;
    }

    public void onItemAction(int section, int item)
    {
        // Section 1 exists only while editing, and its single row is the delete button, so a tap
        // removes the current address and closes the screen.
        if (section == 1)
        {
            AddressManager.getInstance().removeAddress(address);
            finish();
        }
        else
        if (section == 0)
        {
            // Item 0 is the location row; the suggest screen it opens returns its pick by event,
            // not by activity result.
            if (item == 0)
            {
                Intent intent = new Intent();
                intent.setClass(this, cn.dordefen.usercenter.address.YPAddressSuggestActivity.class);
                startActivity(intent);
            } else
            {
                // Item 1 is the detail row; its EditText is made focusable and given focus so
                // tapping the row moves input into it.
                detailHolder.detailInput.setFocusable(true);
                detailHolder.detailInput.setFocusableInTouchMode(true);
                detailHolder.detailInput.requestFocus();
            }
        }
    }

    public class EditAdapter extends GroupedListAdapter
    {

        @Override
        public int sectionItemCount(int section)
        {
            // Section 0 holds the location and detail rows; the delete section holds only its
            // button.
            return section != 0 ? 1 : 2;
        }

        @Override
        public int sectionCount()
        {
            // The delete button section only exists for an existing address
            return editing ? 2 : 1;
        }

        @Override
        public cn.dordefen.ui.ViewHolder createViewHolder(int section, int item, View itemView)
        {
            // Storing the holders in the activity's fields is what lets setLocation and
            // saveAddress reach the row views; the button row returns null.
            if (section == 0)
            {
                if (item == 0)
                {
                    locationHolder = new LocationHolder(itemView, context);
                    return locationHolder;
                }
                if (item == 1)
                {
                    detailHolder = new DetailInputHolder(itemView, context);
                    return detailHolder;
                }
            }
            return null;
        }

        @Override
        public int layoutResId(int section, int item)
        {
            if (section == 0)
            {
                if (item == 0)
                    return R.layout.item_addedit_main;
                return R.layout.item_addedit_input;
            }
            // Every row outside section 0 is the delete button.
            return R.layout.item_button;
        }

        @Override
        public void bindViewHolder(int section, int item, ViewHolder holder)
        {
            if (section == 0)
            {
                if (item == 0)
                {
                    // An empty stored location leaves the row's current text alone, such as a
                    // place already set by setLocation.
                    if (address.location != null && !address.location.isEmpty())
                        locationHolder.locationText.setText(address.location);
                } else
                if (item == 1)
                    detailHolder.detailInput.setText(address.address_detail);
            }
        }

        @Override
        public int viewType(int section, int item)
        {
            // View types 0, 1 and 2 match the three layouts from layoutResId, which is why
            // getViewTypeCount returns 3.
            if (section == 0)
            {
                if (item == 0)
                    return 0;
                return 1;
            }
            return 2;
        }

        @Override
        public int getViewTypeCount()
        {
            return 3;
        }

        public EditAdapter(Context context)
        {
            super(context);
        }
    }

}
