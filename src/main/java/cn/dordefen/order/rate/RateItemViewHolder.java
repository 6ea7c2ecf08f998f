/*
 * Row holder for the overall rating item. It shows the teacher photo and name, course, class
 * sequence and start time from a YPOrderLineEntity, and holds a three-button score selector plus a
 * comment box. The three buttons are tagged "1" to "3" and share one ScoreClickListener, which
 * parses the tag and calls setSelectedScore. That method resets every button's background before
 * highlighting one, so exactly one appears selected. The constructor selects 1, so a created
 * holder never reports 0.
 */
package cn.dordefen.order.rate;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.dordefen.R;
import cn.dordefen.commonUI.RoundImageView;
import cn.dordefen.order.YPOrderLineEntity;
import cn.dordefen.ui.ViewHolder;

import java.text.SimpleDateFormat;
import java.util.Date;

public class RateItemViewHolder extends ViewHolder {
    private RoundImageView headImage;
    private TextView teacherName;
    private TextView courseName;
    private TextView classSeq;
    private TextView timeView;

    private Button score1Button;
    private Button score2Button;
    private Button score3Button;

    private EditText commentInput;

    private View.OnClickListener scoreClickListener;

    /**
     * Starts at 1 in the constructor and changes only through setSelectedScore.
     */
    private int selectedScore;

    public RateItemViewHolder(View view,Context context) {
        super(view, context);

        headImage = (RoundImageView) view.findViewById(R.id.item_rate_headimage);
        teacherName = (TextView) view.findViewById(R.id.item_rate_teachername);
        courseName = (TextView) view.findViewById(R.id.item_rate_course);
        classSeq = (TextView) view.findViewById(R.id.item_rate_classseq);
        timeView = (TextView) view.findViewById(R.id.item_rate_time);

        score1Button = (Button) view.findViewById(R.id.item_rate_score1);
        // The string tags are what ScoreClickListener parses into the score, so each must stay a
        // parseable integer.
        score1Button.setTag("1");
        score2Button = (Button) view.findViewById(R.id.item_rate_score2);
        score2Button.setTag("2");
        score3Button = (Button) view.findViewById(R.id.item_rate_score3);
        score3Button.setTag("3");

        commentInput = (EditText) view.findViewById(R.id.item_rate_text);

        scoreClickListener = new ScoreClickListener(this);

        score1Button.setOnClickListener(scoreClickListener);
        score2Button.setOnClickListener(scoreClickListener);
        score3Button.setOnClickListener(scoreClickListener);

        // Defaulting to 1 means the empty-score dialog in RateSubmitListener can appear only
        // before this holder exists.
        setSelectedScore(1);
    }

    public int getSelectedScore(){
        return selectedScore;
    }

    public String getComment(){
        return commentInput.getText().toString();
    }

    void setSelectedScore(int selectedScore){
        // The reset comes first so that switching, for example from 1 to 3, leaves button 1
        // unhighlighted. A value outside 1..3 is still stored but highlights nothing.
        score1Button.setBackgroundResource(R.drawable.ic_score_1_2);
        score2Button.setBackgroundResource(R.drawable.ic_score_2_2);
        score3Button.setBackgroundResource(R.drawable.ic_score_3_2);

        if(selectedScore == 1){
            score1Button.setBackgroundResource(R.drawable.ic_score_1_1);
        }else if(selectedScore == 2){
            score2Button.setBackgroundResource(R.drawable.ic_score_2_1);
        }else if(selectedScore == 3){
            score3Button.setBackgroundResource(R.drawable.ic_score_3_1);
        }

        this.selectedScore = selectedScore;
    }

    @Override
    public void bindData(Object object) {
        // Any other object is ignored. When the teacher or course is missing, those views keep
        // their layout text.
        if(object instanceof YPOrderLineEntity){
            YPOrderLineEntity orderLine = (YPOrderLineEntity) object;

            if(orderLine.teacher != null){
                this.headImage.setImageUrl(orderLine.teacher.photo);

                this.teacherName.setText(orderLine.teacher.name);
            }

            if(orderLine.course_info != null){
                this.courseName.setText(orderLine.course_info.name);
            }

            // A null or empty class sequence removes the view from the layout with GONE rather
            // than leaving an empty line.
            if(orderLine.class_seq != null && orderLine.class_seq.length() > 0){
                this.classSeq.setText(orderLine.class_seq);
            }else{
                this.classSeq.setVisibility(View.GONE);
            }

            // start_time holds seconds since the epoch as a string, so it is multiplied by 1000 to
            // get milliseconds; for example "60" becomes 60000 ms. It is then formatted as month,
            // day, hour and minute in the device's default time zone. If parsing fails, the time
            // view is left unchanged.
            if(orderLine.start_time != null){
                try{
                    SimpleDateFormat dateFormat = new SimpleDateFormat("MM月dd日 HH:mm");
                    long startTime = Long.parseLong(orderLine.start_time);

                    this.timeView.setText("上课时间：" + dateFormat.format(new Date(startTime * 1000L)));
                }catch (Exception e){

                }
            }
        }
    }
}
