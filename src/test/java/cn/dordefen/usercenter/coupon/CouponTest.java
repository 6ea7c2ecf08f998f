/*
 * Robolectric tests of the coupon screens for a logged-in phone number, each test using its own
 * number. Opened from the Me tab, the list shows unused coupons, then a "已过期的优惠券" divider row,
 * then expired coupons. A code redeemed on the exchange screen adds a row before the divider while
 * the list screen is still open. The exchange screen refuses an empty code with a dialog and a
 * reused or unknown code with a toast. Opened for an order with from=1, the list screen shows
 * coupon_no_btn, which finishes with RESULT_OK and no couponInfo extra.
 */
package cn.dordefen.usercenter.coupon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import cn.dordefen.AppTestBase;
import cn.dordefen.R;
import cn.dordefen.main.YPMainActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class CouponTest extends AppTestBase {

    /** The rows the list shows (header and footer left out), each as its texts joined by "|". */
    private static List<String> rows(ListView list) {
        layout(list, 4000);
        List<String> out = new ArrayList<String>();
        // The loop starts at the header count and stops before the footers because a ListView with
        // headers wraps its adapter, so getCount and getView include header and footer positions;
        // with 1 header, 1 footer and count 6, positions 1 to 4 are read.
        for (int i = list.getHeaderViewsCount(); i < list.getCount() - list.getFooterViewsCount(); i++) {
            // A null convertView makes the adapter build a fresh row, so no earlier row's views
            // affect the texts read here.
            out.add(String.join("|", texts(list.getAdapter().getView(i, null, list))));
        }
        return out;
    }

    @Test
    public void meListsUnusedThenExpiredAndAnExchangedCodeJoinsTheList() {
        login("13905000001");
        YPMainActivity main = Robolectric.buildActivity(YPMainActivity.class).setup().get();
        main.findViewById(R.id.tab_my).performClick();
        idleFor(100);
        main.findViewById(R.id.user_center_coupon_rl).performClick();
        final YPCouponActivity coupons = next(main, YPCouponActivity.class);
        final ListView list = (ListView) coupons.findViewById(R.id.coupon_listview);
        // Four rows: two unused coupons, the divider and one expired coupon; waiting on the count
        // covers the asynchronous load.
        waitFor(() -> rows(list).size() == 4);
        List<String> rows = rows(list);
        // The row itself is the failure message, and only the prefix is checked because the date
        // that follows "有效期至 " is not pinned.
        assertTrue(rows.get(0), rows.get(0).startsWith("￥50|新用户立减券|有效期至 "));
        assertTrue(rows.get(0).endsWith("|未使用"));
        assertTrue(rows.get(1), rows.get(1).startsWith("￥30|首单体验券"));
        assertEquals("已过期的优惠券", rows.get(2));
        assertTrue(rows.get(3), rows.get(3).startsWith("￥20|春季特惠券") && rows.get(3).endsWith("|已过期"));
        // Without a from extra the screen is in profile mode and hides this button, unlike in
        // selectModeReturnsNoCouponOnItsButton.
        assertEquals(View.INVISIBLE, coupons.findViewById(R.id.coupon_no_btn).getVisibility());

        // the row view of the coupon about to expire, reused for the expired one, loses its mark
        int first = list.getHeaderViewsCount();
        // Position first + 1 is the 首单体验券 row; built fresh, its status image holds a drawable.
        View reused = list.getAdapter().getView(first + 1, null, list);
        ImageView mark = (ImageView) reused.findViewById(R.id.coupon_item_statusimg);
        assertNotNull(mark.getDrawable());
        // Passing reused as convertView makes the adapter rebind those same views for the expired
        // 春季特惠券 row, so mark must now be cleared.
        assertTrue(texts(list.getAdapter().getView(first + 3, reused, list)).contains("春季特惠券"));
        assertNull(mark.getDrawable());

        // a tap on a row in the profile mode returns nothing
        shadowOf(list).performItemClick(list.getHeaderViewsCount());
        // The click above hit position getHeaderViewsCount(), which is the first coupon row, and
        // the screen must stay open.
        assertTrue(!coupons.isFinishing());

        ((android.view.ViewGroup) coupons.findViewById(R.id.root_nav_right)).getChildAt(0).performClick();
        // The first child of root_nav_right opens the exchange screen.
        final YPCouponExchangeActivity exchange = next(coupons, YPCouponExchangeActivity.class);
        exchange.codeEditText.setText("PGY2015");
        exchange.findViewById(R.id.coupon_exchange_commit).performClick();
        waitFor(() -> "优惠券领取成功".equals(ShadowToast.getTextOfLatestToast()));
        // The toast alone does not prove the list refreshed; the count rising to 5 shows that the
        // still-open coupon screen reloaded.
        waitFor(() -> rows(list).size() == 5);
        rows = rows(list);
        // The redeemed coupon sorts among the unused ones, which pushes the divider from index 2
        // to index 3.
        assertTrue(rows.get(2), rows.get(2).startsWith("￥80|兑换专享券"));
        assertEquals("已过期的优惠券", rows.get(3));
    }

    @Test
    public void exchangeRefusesAnEmptyUsedOrUnknownCode() {
        login("13905000002");
        final YPCouponExchangeActivity exchange = Robolectric.buildActivity(YPCouponExchangeActivity.class).setup().get();
        // Committing with an empty code field shows a dialog rather than a toast.
        exchange.findViewById(R.id.coupon_exchange_commit).performClick();
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());

        exchange.codeEditText.setText("FRIEND40");
        exchange.findViewById(R.id.coupon_exchange_commit).performClick();
        waitFor(() -> "优惠券领取成功".equals(ShadowToast.getTextOfLatestToast()));
        // FRIEND40 is still in the field, so this second redemption must be refused with 兑换码无效.
        exchange.findViewById(R.id.coupon_exchange_commit).performClick();
        waitFor(() -> "兑换码无效".equals(ShadowToast.getTextOfLatestToast()));
        // This clears the latest toast so that the next wait cannot pass on the 兑换码无效 toast
        // already shown for FRIEND40.
        ShadowToast.reset();
        exchange.codeEditText.setText("NOSUCHCODE");
        exchange.findViewById(R.id.coupon_exchange_commit).performClick();
        waitFor(() -> "兑换码无效".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void selectModeReturnsNoCouponOnItsButton() throws Exception {
        // The time is in seconds: the current time rounded down to a whole hour, plus 30 days. For
        // example, 1000000000 becomes 999997200 + 2592000 = 1002589200.
        JSONObject o = order(login("13905000003"), System.currentTimeMillis() / 1000 / 3600 * 3600 + 30 * 86400L);
        // the intent order/confirm/CouponClickListener builds
        Bundle bundle = new Bundle();
        bundle.putString("orderId", o.getString("order_id"));
        bundle.putString("orderLineId", o.getString("order_line_id"));
        // from 1 opens the list in select mode, where coupon_no_btn is visible.
        bundle.putInt("from", 1);
        Intent intent = new Intent().putExtras(bundle);
        YPCouponActivity none = Robolectric.buildActivity(YPCouponActivity.class, intent).setup().get();
        assertEquals(View.VISIBLE, none.findViewById(R.id.coupon_no_btn).getVisibility());
        none.findViewById(R.id.coupon_no_btn).performClick();
        assertTrue(none.isFinishing());
        // Choosing no coupon comes back as RESULT_OK with a null couponInfo.
        assertEquals(Activity.RESULT_OK, shadowOf(none).getResultCode());
        assertNull(shadowOf(none).getResultIntent().getSerializableExtra("couponInfo"));
    }
}
