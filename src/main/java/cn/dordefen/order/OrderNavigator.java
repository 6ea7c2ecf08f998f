/*
 * Static helpers that open the order, time picker, rating and teacher screens. Each builds an
 * Intent to the target activity, puts the ids or entities it needs as extras under fixed keys such
 * as "orderId" and "orderLineId", and starts it from the given context. The receiving activities
 * must read the same keys. showCancelConfirm instead shows a dialog, whose confirm button leads
 * through CancelOrderDialogListener to OrderManager.
 */
package cn.dordefen.order;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.dordefen.course.YPCourseEntity;
import cn.dordefen.course.YPSubCourseEntity;
import cn.dordefen.framework.ActivityStack;
import cn.dordefen.main.YPMainActivity;
import cn.dordefen.order.confirm.YPOrderConfirmActivity;
import cn.dordefen.order.detail.YPOrderDetailActivity;
import cn.dordefen.order.rate.YPRateActivity;
import cn.dordefen.order.receipt.YPOrderSuccessActivity;
import cn.dordefen.order.timepicker.YPTimePickerActivity;
import cn.dordefen.teacher.course.YPTeacherForCourseActivity;
import cn.dordefen.teacher.list.YPTeacherListActivity;
import cn.dordefen.usercenter.coupon.YPCouponEntity;

public class OrderNavigator {
    public static void openOrderDetail(Context ctx, String orderId, String orderLineId) {
        Intent intent = new Intent(ctx, YPOrderDetailActivity.class);
        Bundle data = new Bundle();
        data.putString("orderId", orderId);
        data.putString("orderLineId", orderLineId);
        intent.putExtras(data);
        ctx.startActivity(intent);
    }

    public static void openOrderConfirm(Context ctx, String orderId, String orderLineId, YPCouponEntity couponEntity) {
        Intent intent = new Intent(ctx, YPOrderConfirmActivity.class);
        Bundle data = new Bundle();
        data.putString("orderId", orderId);
        data.putString("orderLineId", orderLineId);
        // couponEntity may be null; the order row's pay action passes null.
        data.putSerializable("couponEntity", couponEntity);
        intent.putExtras(data);
        ctx.startActivity(intent);
    }

    public static void openOrderSuccess(Context ctx, String orderId, String orderLineId, int payType) {
        // Pops the activity stack back to the teacher list if one is on it, otherwise back to the
        // main activity. Only then does it start the success screen.
        if (ActivityStack.getInstance().findActivity(YPTeacherListActivity.class) != null) {
            ActivityStack.getInstance().popTo(YPTeacherListActivity.class);
        } else {
            ActivityStack.getInstance().popTo(YPMainActivity.class);
        }
        Intent intent = new Intent(ctx, YPOrderSuccessActivity.class);
        // FLAG_ACTIVITY_NEW_TASK is what Android requires for startActivity when ctx is not an
        // Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Bundle data = new Bundle();
        data.putString("orderId", orderId);
        data.putString("orderLineId", orderLineId);
        data.putInt("payType", payType);
        intent.putExtras(data);
        ctx.startActivity(intent);
    }

    public static void openTimePickerReschedule(Context ctx, String orderId) {
        Intent intent = new Intent(ctx, YPTimePickerActivity.class);
        Bundle data = new Bundle();
        data.putString("orderId", orderId);
        // The time picker's mode comes from the "type" extra. This path sends 2, openTimePickerNew
        // sends 1 and openTimePickerEdit sends 3.
        data.putInt("type", 2);
        intent.putExtras(data);
        ctx.startActivity(intent);
    }
    public static void openTimePickerNew(Context ctx, String orderId) {
        Intent intent = new Intent(ctx, YPTimePickerActivity.class);
        Bundle data = new Bundle();
        data.putString("orderId", orderId);
        data.putInt("type", 1);
        intent.putExtras(data);
        ctx.startActivity(intent);
    }

    public static void openTimePickerEdit(Context ctx, YPOrderLineEntity orderLineEntity) {
        Intent intent = new Intent(ctx, YPTimePickerActivity.class);
        Bundle data = new Bundle();
        // Edit passes the whole order line rather than an id, so the entity must be Serializable
        // to go into the Bundle.
        data.putSerializable("orderLineEntity", orderLineEntity);
        data.putInt("type", 3);
        intent.putExtras(data);
        ctx.startActivity(intent);
    }

    public static void openRate(Context ctx, YPOrderLineEntity orderLineEntity) {
        Intent intent = new Intent(ctx, YPRateActivity.class);
        Bundle data = new Bundle();
        data.putSerializable("orderLineEntity", orderLineEntity);
        intent.putExtras(data);
        ctx.startActivity(intent);
    }

    public static void openTeacherForCourse(Context ctx, String teacherId, YPCourseEntity course, YPSubCourseEntity subCourse) {
        Intent intent = new Intent(ctx, YPTeacherForCourseActivity.class);
        // The teacher id is passed as given, even if null. The course extras are added only when
        // course is non-null.
        intent.putExtra("teacher_id", teacherId);
        if (course != null) {
            intent.putExtra("course_id", course.id);
            intent.putExtra("course_name", course.name);
        }
        ctx.startActivity(intent);
    }

    public static void openTeacherList(Context ctx, YPCourseEntity course) {
        // Without a course, nothing is opened.
        if (course == null) {
            return;
        }
        Intent intent = new Intent(ctx, YPTeacherListActivity.class);
        intent.putExtra("course_id", course.id);
        intent.putExtra("course_name", course.name);
        ctx.startActivity(intent);
    }

    public static void showCancelConfirm(Context ctx, String orderId, String orderLineId) {
        // Confirming cancels through CancelOrderDialogListener, while the negative button only
        // closes the dialog.
        new AlertDialog.Builder(ctx)
                .setTitle("确定要取消订单吗？")
                .setPositiveButton("确定", new CancelOrderDialogListener(ctx, orderId, orderLineId))
                .setNegativeButton("按错了", new NoOpDialogListener())
                .create()
                .show();
    }
}
