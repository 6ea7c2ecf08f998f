/*
 * Course detail screen. onCreate reads course_id and course_name from the launching intent, builds
 * the list and the toolbar buttons, sets the title, and sends a CourseDetailRequest with itself as
 * listener while a loading state shows. When onResult reports network data, the entity kept by the
 * request is handed to CourseAdapter and loading is hidden; otherwise a failure state is shown.
 * The id and name fields are package-visible so the click listeners can read them.
 */
package cn.dordefen.course;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.dordefen.R;
import cn.dordefen.base.YPAPPBaseActivity;
import cn.dordefen.framework.YPBaseModel;

/**
 * Purpose:课程详情
 */
public class YPCourseActivity  extends YPAPPBaseActivity{

    String courseId;
    String courseName;

    private CourseDetailRequest detailRequest;
    private CourseAdapter adapter;


    private Button teacherButton;
    @Override
    protected void initViews() {
        // Shows the loading state and sends the detail request again.
        showDefaultLoading();
        detailRequest.send();
    }
    private void setUpViews() {
        listView = (ListView) findViewById(R.id.listView);
        teacherButton = (Button) findViewById(R.id.btn);
        adapter=new CourseAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(adapter);

        teacherButton.setOnClickListener(new TeacherListClickListener(this));

        // add share button
        ImageButton shareButton = new ImageButton(this);
        LinearLayout.LayoutParams shareImgParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        shareButton.setLayoutParams(shareImgParam);
        // A fully transparent background so only the icon shows.
        shareButton.setBackgroundColor(Color.parseColor("#00000000"));
        shareButton.setImageResource(R.drawable.share_blue);
        shareButton.setOnClickListener(new ShareClickListener(this));
        addRightView(shareButton);
    }

    /**
     *
     * 回调函数
     */
    @Override
    public void onResult(boolean gotNetData, YPBaseModel resultObj) {
        super.onResult(gotNetData, resultObj);
        if (gotNetData) {
            adapter.setCourse(detailRequest.detail);
            hideLoading();
        } else {
            showLoadFailed();
        }

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ypcourse);

        Intent intent = getIntent();
        courseId = intent.getStringExtra("course_id");
        courseName = intent.getStringExtra("course_name");

        setUpViews();

        // Falls back to a fixed title when the launching intent gave no course name.
        if (courseName == null) {
            setTitle("课程详情");
        } else {
            setTitle(courseName);
        }

        detailRequest = new CourseDetailRequest(YPCourseActivity.this);
        detailRequest.setListener(this);
        // The id must be set before send, which adds it as a parameter only when it is non-null.
        detailRequest.courseId = courseId;
        detailRequest.send();

        showDefaultLoading();
    }
}
