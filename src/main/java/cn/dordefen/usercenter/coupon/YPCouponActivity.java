/*
 * Shows the user's coupons. In FROM_PROFILE mode it only browses. In FROM_SELECT mode it returns a
 * chosen unused coupon, or an empty result from the no-coupon button, to the caller. onCreate
 * reads the order ids and mode, configures the paged CouponListRequest and grouped adapter, adds a
 * header button that opens the exchange screen, and sends the first request. onResult refreshes
 * the list and toggles pull-to-load from hasMore. A successful exchange posts an event that makes
 * initViews send the request again.
 */
package cn.dordefen.usercenter.coupon;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import cn.dordefen.R;
import cn.dordefen.base.YPAPPBaseActivity;
import cn.dordefen.common.DensityUtil;
import cn.dordefen.common.EventMessage;
import cn.dordefen.framework.YPBaseModel;
import cn.dordefen.home.CityHeaderHolder;
import cn.dordefen.ui.ViewHolder;
import cn.dordefen.ui.GroupedListAdapter;
import cn.dordefen.ui.XListView;
import de.greenrobot.event.EventBus;

public class YPCouponActivity extends YPAPPBaseActivity implements XListView.XListViewListener {
    /**
     * These are the values of the "from" extra. Without extras the mode stays FROM_PROFILE, but a
     * bundle lacking "from" yields 0, which matches neither constant.
     */
    public static final int FROM_SELECT = 1;
    public static final int FROM_PROFILE = 2;

    /**
     * Two sections: unused coupons, then a header followed by used or expired coupons.
     */
    public class CouponAdapter extends GroupedListAdapter {
        public CouponAdapter(Context context) {
            super(context);
        }

        @Override
        public int sectionCount() {
            return 2;
        }

        @Override
        public int sectionItemCount(int section) {
            // Section 1 adds a header row only when used coupons exist: 3 used coupons give 4
            // rows, and 0 give 0 rows, with no header. Each call rescans the loaded list.
            if (section == 0) {
                return couponRequest.getUnusedCoupons().size();
            } else {
                return couponRequest.getUsedCoupons().size() == 0 ? 0 : couponRequest.getUsedCoupons().size() + 1;
            }
        }

        @Override
        public ViewHolder createViewHolder(int section, int position, View row) {
            // Row 0 of section 1 is the header. It uses the city header layout and holder, and is
            // bound with a string instead of a coupon.
            if (section == 1 && position == 0) {
                return new CityHeaderHolder(row, context);
            }

            return new CouponViewHolder(row, context);
        }

        @Override
        public int layoutResId(int section, int position) {
            if (section == 1 && position == 0) {
                return R.layout.item_selectcity_header;
            }
            return R.layout.item_coupon_item;
        }

        @Override
        public void bindViewHolder(int section, int position, ViewHolder dataViewHolder) {
            if (section == 0) {
                YPCouponEntity couponEntity = couponRequest.getUnusedCoupons().get(position);

                dataViewHolder.bindData(couponEntity);
            } else {
                if (position == 0) {
                    dataViewHolder.bindData("\u5df2\u8fc7\u671f\u7684\u4f18\u60e0\u5238");
                } else {
                    // The offset of one skips the header, so row 1 shows used coupon 0.
                    YPCouponEntity couponEntity = couponRequest.getUsedCoupons().get(position - 1);
                    dataViewHolder.bindData(couponEntity);
                }
            }

        }

        @Override
        public int viewType(int section, int position) {
            // Type 1 is the header and type 0 is a coupon row, which matches the count of 2 below.
            if (section == 1 && position == 0) {
                return 1;
            }
            return 0;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

    }

    private CouponAdapter adapter;

    private Button noCouponButton;
    private String orderId;
    private String orderLineId;
    private CouponListRequest couponRequest;
    /**
     * This is package-private so that CloseCouponListener can read the mode.
     */
    int from = FROM_PROFILE;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ypcoupon);
        setTitle("\u6211\u7684\u4ee3\u91d1\u5238");
        Bundle bundle = getIntent().getExtras();

        if (bundle != null) {
            orderId = bundle.getString("orderId");
            orderLineId = bundle.getString("orderLineId");
            from = bundle.getInt("from");
        }

        couponRequest = new CouponListRequest(this);
        couponRequest.setListener(this);
        // The ids from the extras replace the request's "0" defaults. A missing id becomes null
        // and is then left out of the parameters.
        couponRequest.orderId = orderId;
        couponRequest.orderLineId = orderLineId;
        adapter = new CouponAdapter(this);
        adapter.setItemClickListener(new CouponItemClickListener(this));
        listView = (ListView) findViewById(R.id.coupon_listview);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(adapter);
        ((XListView) listView).setXListViewListener(this);
        ((XListView) listView).setPullRefreshEnable(false);
        ((XListView) listView).setPullLoadEnable(false);

        // A transparent text button in the title bar that opens the exchange screen.
        Button button = new Button(this);
        button.setBackgroundColor(Color.parseColor("#00000000"));
        button.setTextSize(DensityUtil.px2sp(getResources().getDimension(R.dimen.MID_FONT)));
        button.setText("\u5151\u6362");
        button.setTextColor(getResources().getColor(R.color.COLOR_HIGHLIGHT));
        button.setOnClickListener(new OpenExchangeListener(this));
        addRightView(button);
        noCouponButton = (Button) findViewById(R.id.coupon_no_btn);
        noCouponButton.setOnClickListener(new CloseCouponListener(this));

        // Browsing hides the no-coupon button and removes the list's bottom margin. The cast
        // assumes the list sits in a RelativeLayout.
        if (from == FROM_PROFILE) {
            noCouponButton.setVisibility(View.INVISIBLE);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) listView.getLayoutParams();
            layoutParams.bottomMargin = 0;
        } else {
            noCouponButton.setVisibility(View.VISIBLE);
        }

        // This registration is paired with the unregister in onDestroy. It lets the exchange
        // screen's success event reach onEventMainThread.
        EventBus.getDefault().register(this);

        couponRequest.send();
        showDefaultLoading();
    }

    /**
     * EventBus calls this on the main thread. The type string must equal the one
     * YPCouponExchangeActivity posts.
     */
    public void onEventMainThread(EventMessage eventMessage){
        if (eventMessage.getType().equals("COUPON_EXCHANGE_NOTIFICATION")) {
            initViews();
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
    /**
     * Selection is honored only in FROM_SELECT mode and only for section 0. There, position
     * indexes the unused coupons directly, and the coupon is returned as the serializable
     * "couponInfo".
     */
    void onCouponSelected(int section, int position) {
        if (from == FROM_SELECT && section == 0) {
            YPCouponEntity item = couponRequest.getUnusedCoupons().get(position);
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putSerializable("couponInfo", item);
            intent.putExtras(bundle);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }

    }


    @Override
    public void onResult(boolean success, YPBaseModel model) {
        super.onResult(success, model);
        if (success) {
            adapter.notifyDataSetChanged();
            // An empty loaded list shows the empty state. Otherwise pull-to-load is enabled
            // exactly when the last page reported more.
            if (couponRequest.listResult!= null && couponRequest.listResult.coupon_list != null && couponRequest.listResult.coupon_list.size() == 0) {
                showEmpty();
                ((XListView) listView).setPullLoadEnable(false);
            }else if (couponRequest.hasMore) {
                ((XListView) listView).setPullLoadEnable(true);
            } else {
                ((XListView) listView).setPullLoadEnable(false);
            }
        } else {
            // On failure, the failed state appears only if nothing is displayed, so rows already
            // loaded stay visible.
            if (adapter.getCount() == 0) {
                showLoadFailed();
            }
        }
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
        // Both this and loadMore delegate to the request, which sends only while hasMore is true.
        couponRequest.loadMore();
    }

    void loadMore() {
        couponRequest.loadMore();
    }

    @Override
    protected void initViews() {
        // This resends with the request's current cursor and order ids, and the response goes
        // through the same onEntityResponse path.
        couponRequest.send();
    }
}
