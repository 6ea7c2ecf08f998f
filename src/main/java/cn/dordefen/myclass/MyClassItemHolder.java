/*
 * Fills one class row with a course and sub-course title, a status icon, an action button wired to
 * ActionClickListener, and progress for studied, booked and total lessons. The counts arrive as
 * strings and are parsed here; a failed parse leaves that part of the row unchanged. Because
 * MyClassAdapter calls bindData again on an existing holder, a part skipped for missing data keeps
 * what it showed for the previous row.
 */
package cn.dordefen.myclass;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.dordefen.R;
import cn.dordefen.order.OrderStatusHelper;
import cn.dordefen.ui.ViewHolder;

public class MyClassItemHolder extends ViewHolder {

    private TextView title;
    private ImageView statusIcon;
    private TextView progressText;
    private ProgressBar progressBar;
    private ImageView progressBackground;
    private TextView progressLabel;
    private Button actionButton;

    public MyClassItemHolder(View view, Context context) {
        super(view, context);

        title = (TextView) view.findViewById(R.id.item_myclass_title);
        statusIcon = (ImageView) view.findViewById(R.id.item_myclass_status_img);
        progressText = (TextView) view.findViewById(R.id.item_myclass_progress_view);
        progressBar = (ProgressBar) view.findViewById(R.id.item_myclass_progress);
        progressBackground = (ImageView) view.findViewById(R.id.item_myclass_progress_bg);
        progressLabel = (TextView) view.findViewById(R.id.item_myclass_progress_text);

        actionButton = (Button) view.findViewById(R.id.item_myclass_actionbutton);
    }

    @Override
    public void bindData(Object data) {
        if (data instanceof YPMyclassEntity) {
            YPMyclassEntity myClass = (YPMyclassEntity) data;

            // The title is set only when both parts exist.
            if (myClass.course_info != null && myClass.sub_course_info != null) {
                title.setText(myClass.course_info.name + "-" + myClass.sub_course_info.title);
            }

            if (myClass.status != null) {
                try {
                    statusIcon.setVisibility(View.VISIBLE);
                    // Statuses 1 and 3 share one icon, 2 and 4 each have their own, and any other
                    // number hides the icon.
                    int status = Integer.parseInt(myClass.status);
                    if (status == 1 || status == 3) {
                        statusIcon.setImageResource(R.drawable.ic_march);
                    } else if (status == 2) {
                        statusIcon.setImageResource(R.drawable.ic_end);
                    } else if (status == 4) {
                        statusIcon.setImageResource(R.drawable.ic_cancel);
                    } else {
                        statusIcon.setVisibility(View.GONE);
                    }
                } catch (Exception e) {}
            }

            if (myClass.can_op_types != null && myClass.can_op_types.size() > 0) {
                actionButton.setVisibility(View.VISIBLE);

                // ActionClickListener reads this button's tag to choose which screen to open.
                OrderStatusHelper.setupButtons(context, actionButton, null, null, myClass.can_op_types.toArray(new String[myClass.can_op_types.size()]), false);
                actionButton.setOnClickListener(new ActionClickListener(this, myClass));
            } else {
                // INVISIBLE, not GONE, keeps the button's space so the row layout does not shift.
                actionButton.setVisibility(View.INVISIBLE);
            }

            if (myClass.total_class_num != null && myClass.order_class_num != null && myClass.study_class_num != null) {
                try {
                    int total = Integer.parseInt(myClass.total_class_num);
                    int order = Integer.parseInt(myClass.order_class_num);
                    int study = Integer.parseInt(myClass.study_class_num);

                    // A total of zero becomes 1 so the divisions below never divide by zero; for
                    // example, total 0 with study 0 gives a study ratio of 0.
                    total = total == 0? 1:total;

                    // Booked lessons drive the secondary progress and studied lessons the primary;
                    // for example, total 10, order 6, study 4 gives secondary 60 and progress 40.
                    float orderRatio = (float) order / total;
                    float studyRatio = (float) study / total;

                    progressBar.setSecondaryProgress((int) (orderRatio * 100));
                    progressBar.setProgress((int) (studyRatio * 100));
                    progressLabel.setText(myClass.total_class_num);

                    // Picks the background by the furthest stage completed: all studied first,
                    // then all booked, else the third; for example, total 10 with study 4 and
                    // order 10 takes the second branch.
                    if (study == total) {
                        progressBackground.setImageResource(R.drawable.corner_progress_318cdd);
                    } else if (order == total) {
                        progressBackground.setImageResource(R.drawable.corner_progress_8abde9);
                    } else {
                        progressBackground.setImageResource(R.drawable.corner_progress_d4dce3);
                    }
                } catch (Exception e) {}
            }

            // Shows the raw count strings rather than the parsed numbers, in three colored
            // segments for studied, booked and total.
            Spanned progress = Html.fromHtml("<font color='#318CDD'>已上 " + myClass.study_class_num + "节课</font> <font color='#8ABDE9'>/ 已约 "+ myClass.order_class_num +"节课</font> <font color='#D4DCE3'>/ 共有 " + myClass.total_class_num + "节课</font>");
            progressText.setText(progress);
        }
    }
}
