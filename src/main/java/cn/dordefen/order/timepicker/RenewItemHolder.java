/*
 * Builds the top row of the renew or rebook list item. It shows the teacher and address, plus a
 * progress bar of lessons studied and booked out of the total. The type passed at construction
 * decides whether the tip, with its link to the teacher list, appears; only renew mode shows it.
 * bindData stores the entity in renewOrder, which TeacherListClickListener reads at click time, so
 * a tap before binding does nothing.
 */
package cn.dordefen.order.timepicker;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.dordefen.R;
import cn.dordefen.ui.ViewHolder;

/**
 * 续约与重新预约界面每个Cell内上部分信息的ViewHolder，用于区分续约与重新预约
 * 包含课时进度条
 */
public class RenewItemHolder extends ViewHolder {

    /**
     * Package-visible for TeacherListClickListener, and null until bindData receives a renew
     * entity.
     */
    YPRenewOrderEntity renewOrder;
    private TextView teacherText;
    private TextView addressLabel;
    private TextView addressText;
    private TextView tipText;
    private LinearLayout tipLayout;
    private TextView progressText;
    private ProgressBar progressBar;
    private ImageView progressBgImage;




    public RenewItemHolder(View itemView, Context context, int type) {
        super(itemView, context);
        teacherText = (TextView) itemView.findViewById(R.id.item_timepicker_renew_teacher);
        addressLabel = (TextView) itemView.findViewById(R.id.item_timepicker_renew_address);
        addressText = (TextView) itemView.findViewById(R.id.item_timepicker_renew_address_text);
        tipText = (TextView) itemView.findViewById(R.id.item_timepicker_renew_tip);
        tipLayout = (LinearLayout) itemView.findViewById(R.id.item_timepicker_renew_tiplayout);
        progressBar = (ProgressBar) itemView.findViewById(R.id.item_timepicker_renew_progress);
        progressBgImage = (ImageView) itemView.findViewById(R.id.item_timepicker_renew_progress_bg);
        progressText = (TextView) itemView.findViewById(R.id.item_timepicker_renew_progress_text);

        if (type == YPTimePickerActivity.TYPE_RENEW) {
            tipLayout.setVisibility(View.VISIBLE);
            // The HTML adds a line break and colours the second part. The whole tip text is
            // clickable, not only the coloured part.
            tipText.setText(Html.fromHtml("推荐您预约相同老师以获得更好体验，您也可以<br/><font color='#2A8AE0'>更换老师或地址</font>"));
            tipText.setOnClickListener(new TeacherListClickListener(this));
        } else {
            // 非续约不显示提示信息
            tipLayout.setVisibility(View.GONE);
        }
    }


    @Override
    public void bindData(Object entity) {
        // Other entity types, including null before the renew request returns, leave the row
        // untouched.
        if (entity instanceof YPRenewOrderEntity) {
            renewOrder = (YPRenewOrderEntity)entity;

            if (renewOrder.teacher != null)
                teacherText.setText("上课老师：" + renewOrder.teacher.name);

            // The teacher label is set only when a teacher exists, but the address is set even
            // when it is null.
            addressLabel.setText("上课地点：");
            addressText.setText(renewOrder.address);

            // All three counts arrive as strings and must be non-null. A non-numeric one throws,
            // and the bar is left as it was.
            if (
                    renewOrder.total_class_num != null &&
                    renewOrder.order_class_num != null &&
                    renewOrder.study_class_num != null
                    ) {
                try {
                    int totalNum = Integer.parseInt(renewOrder.total_class_num);
                    int orderNum = Integer.parseInt(renewOrder.order_class_num);
                    int studyNum = Integer.parseInt(renewOrder.study_class_num);
                    // A zero total becomes 1 so the percentages below stay finite; with total 0
                    // and study 1, the row then counts as fully studied. Dividing as floats before
                    // the int cast keeps precision, and the cast truncates. For example, 10 total,
                    // 6 booked and 4 studied give secondary progress 60 and progress 40, while 1
                    // of 3 gives 33.
                    if (totalNum == 0)
                        totalNum = 1;

                    // 已预约byOrderNum
                    progressBar.setSecondaryProgress((int)(((float)orderNum / totalNum) * 100));
                    // 已上课byStudyNum
                    progressBar.setProgress((int)(((float)studyNum / totalNum) * 100));
                    // The label shows the raw total string, so a total of "0" still reads 0. The
                    // background checks full study first, so when studied and booked both equal
                    // the total, the studied background is used. Otherwise the current image is
                    // left as is.
                    progressText.setText(renewOrder.total_class_num);


                    // 全部上完或全部预约时更换进度条背景
                    if (studyNum == totalNum) {
                        // 已全部上完
                        progressBgImage.setImageResource(R.drawable.corner_progress_318cdd);
                    } else if (orderNum == totalNum) {
                        // 已全部预约
                        progressBgImage.setImageResource(R.drawable.corner_progress_8abde9);
                    }

                } catch (Exception e) {
                    // 如果出现异常，不管他
                }
            }
        }
    }


}
