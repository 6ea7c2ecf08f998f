/*
 * Handles the submit button on the rate screen. It reads the overall score, the three teacher
 * scores and the comment from the activity's adapter, and validates them in order: a missing
 * overall score shows a dialog, a score array not of length 3 returns silently, and any teacher
 * score of 0 shows another dialog. An empty comment is replaced with a default positive text. It
 * then builds the score map and a one-row rate list and hands them to submitAppraise.
 */
package cn.dordefen.order.rate;

import android.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;

class RateSubmitListener implements View.OnClickListener{
    final YPRateActivity activity;

    RateSubmitListener(YPRateActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        int selectedScore = activity.adapter.getSelectedScore();
        int[] scores = activity.adapter.getTeacherScores();
        String comment = activity.adapter.getComment();

        // 0 comes only from the adapter's default before the rating row exists, since a created
        // row always holds 1 to 3.
        if(selectedScore == 0){
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setMessage("没有选择好评/中评/差评");
            builder.setTitle("无法提交");
            builder.setPositiveButton("返回修改", new RateEmptyDialogListener(this));
            AlertDialog dialog = builder.create();
            dialog.show();
            return;
        }

        if(scores.length != 3){
            return;
        }

        // The rating bars are truncated to int, so a bar set to 0.5 counts as 0 and also blocks
        // submission.
        if(scores[0] == 0 || scores[1] == 0 || scores[2] == 0){
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setMessage("没有给老师评价");
            builder.setTitle("无法提交");
            builder.setPositiveButton("返回修改", new TeacherEmptyDialogListener(this));
            AlertDialog dialog = builder.create();
            dialog.show();
            return;
        }

        if(TextUtils.isEmpty(comment)){
            comment = "好评！";
        }

        // Keys "1" to "3" hold the three bars in order; for example {4,5,3} becomes
        // {"1":"4","2":"5","3":"3"}.
        HashMap<String, String> scoreMap = new HashMap<String, String>();
        scoreMap.put("1", String.valueOf(scores[0]));
        scoreMap.put("2", String.valueOf(scores[1]));
        scoreMap.put("3", String.valueOf(scores[2]));

        HashMap<String, String> rateMap = new HashMap<String, String>();
        // eval_type carries the overall choice 1 to 3 from the rating row's buttons.
        rateMap.put("eval_type", String.valueOf(selectedScore));
        // Without the teacher entity its id comes from teacher_id; a missing course or
        // sub-course leaves its id out, as the rate row leaves its text.
        rateMap.put("tc_id", activity.orderLine.teacher != null ? String.valueOf(activity.orderLine.teacher.id) : activity.orderLine.teacher_id);
        if (activity.orderLine.sub_course_info != null) {
            rateMap.put("sub_cs_id", String.valueOf(activity.orderLine.sub_course_info.id));
        }
        if (activity.orderLine.course_info != null) {
            rateMap.put("cs_id", String.valueOf(activity.orderLine.course_info.id));
        }
        rateMap.put("order_line_id", String.valueOf(activity.orderLine.order_line_id));
        rateMap.put("eval_content", comment);

        ArrayList<HashMap<String, String>> rateList = new ArrayList<HashMap<String, String>>();
        rateList.add(rateMap);

        // The outcome arrives in YPRateActivity.onResult, which is the request's listener.
        activity.rateRequest.submitAppraise(scoreMap, rateList);
    }
}
