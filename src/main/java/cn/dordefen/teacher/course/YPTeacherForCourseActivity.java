/*
 * Shows one teacher's page for a course and lets the user book or share. onCreate reads ids and
 * optional coordinates from the intent, wires the adapter, the booking button and a share button,
 * then sends the request. onResult hands the loaded entity to the adapter or shows a failure, and
 * initViews resends. Booking goes through login first when needed, and startOrder passes the
 * loaded entity, ids and any picked date to the order screen.
 */
package cn.dordefen.teacher.course;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.dordefen.R;
import cn.dordefen.base.YPAPPBaseActivity;
import cn.dordefen.framework.YPBaseModel;
import cn.dordefen.order.YPMakeOrderActivity;

import de.greenrobot.event.EventBus;

public class YPTeacherForCourseActivity extends YPAPPBaseActivity {

    /**
     * presenter and teacherId are package-visible so the share listener can read them.
     */
    TeacherForCourseRequest presenter;
    String teacherId;
    private String courseId;
    private String subcourseId;
    private String orderId;
    private String courseName;
    private TeacherCourseAdapter adapter;
    private Button orderButton;
    /**
     * Request code that OrderClickListener uses for login, checked in onActivityResult.
     */
    static final int REQUEST_LOGIN = 1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ypteacher_for_course);

        //解析intent传进来的数据
        String strLat = getIntent().getStringExtra("lat");
        String strLong = getIntent().getStringExtra("lng");
        subcourseId = getIntent().getStringExtra("subcourse_id");
        orderId = getIntent().getStringExtra("order_id");

        Double lat = null, lng = null;
        if (strLat != null) {
            // Double.valueOf throws NumberFormatException if the extra is not a number.
            lat = Double.valueOf(getIntent().getStringExtra("lat"));
        }
        if (strLong != null) {
            lng = Double.valueOf(getIntent().getStringExtra("lng"));
        }
        teacherId = getIntent().getStringExtra("teacher_id");
        courseId = getIntent().getStringExtra("course_id");
        courseName = getIntent().getStringExtra("course_name");

        String teacherName = getIntent().getStringExtra("teacher_name");
        // The teacher name wins for the title; without it the course name is used, which is null
        // if that extra is absent too.
        if(teacherName!=null) this.setTitle(teacherName);
        else this.setTitle(courseName);

        //组装ListView
        listView = (ListView) findViewById(R.id.tc_listview);
        // The adapter gets the ids before any data so the comment row can pass them on when
        // tapped.
        adapter = new TeacherCourseAdapter(this);
        adapter.teacherId = teacherId;
        adapter.courseId = courseId;
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(adapter);

        //组装下面的按钮
        orderButton = (Button) findViewById(R.id.tc_btn);
        orderButton.setOnClickListener(new OrderClickListener(this));

        //创建请求的presenter
        presenter = new TeacherForCourseRequest(this,lat,lng);
        presenter.teacherId = teacherId;
        presenter.courseId = courseId;
        // Without the extras the presenter keeps the app's coordinates it took at construction
        if (lat != null) presenter.latitude = lat;
        if (lng != null) presenter.longitude = lng;
        presenter.setListener(this);
        // The response arrives in onResult, since this activity is the presenter's listener.
        presenter.send();

        //显示等待状态
        showDefaultLoading();

        //组装分享按钮
        ImageButton shareButton = new ImageButton(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        shareButton.setLayoutParams(params);
        // A fully transparent background, so only the icon shows.
        shareButton.setBackgroundColor(Color.parseColor("#00000000"));
        shareButton.setImageResource(R.drawable.share_blue);
        shareButton.setOnClickListener(new ShareClickListener(this));
        addRightView(shareButton);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A request still waiting for the location fix leaves the bus with the screen
        EventBus.getDefault().unregister(presenter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Booking continues only when login reports success; a cancelled login leaves the page as
        // it was.
        if (requestCode == REQUEST_LOGIN && resultCode == Activity.RESULT_OK) {
            startOrder();
        }
    }

    //打开预约界面
    final void startOrder() {
        // selectedDate travels as epoch milliseconds and is left out when no date was picked;
        // subcourse and order ids are forwarded only when they came in with this screen's intent.
        Intent intent = new Intent(this, YPMakeOrderActivity.class);
        Bundle extras = new Bundle();
        extras.putSerializable("tcEntity",presenter.teacherEntity);
        extras.putString("teacherId",teacherId);
        extras.putString("courseId",courseId);
        extras.putString("courseName",courseName);
        if(adapter.selectedDate!=null)
            extras.putLong("selectedDate",adapter.selectedDate.getTime());
        if(subcourseId!=null)
            extras.putString("subcourseId",subcourseId);
        if(orderId!=null)
            extras.putString("orderId",orderId);

        intent.putExtras(extras);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);
        overridePendingTransition(R.anim.activity_frombottom_open, 0);
    }

    //接口返回后调用
    @Override
    public void onResult(boolean success, YPBaseModel baseModel) {
        super.onResult(success, baseModel);
        if (success) {
            // startOrder and the share button later read this same teacherEntity.
            adapter.setEntity(presenter.teacherEntity);
        } else {
            showLoadFailed();
        }
    }

    //显示等待状态并重新请求数据
    @Override
    protected void initViews() {
        // The result again arrives in onResult, which replaces the adapter's entity on success.
        showDefaultLoading();
        presenter.send();
    }
}
