/*
 * Holder for the three teacher RatingBars; values live only in the widgets and are read on demand.
 * getScores truncates each rating to int, so 3.5 becomes 3 and 0.5 becomes 0. RateSubmitListener
 * treats 0 as unrated.
 */
package cn.dordefen.order.rate;

import android.content.Context;
import android.view.View;
import android.widget.RatingBar;

import cn.dordefen.R;
import cn.dordefen.ui.ViewHolder;

public class TeacherRateViewHolder extends ViewHolder {
    private RatingBar rating1;
    private RatingBar rating2;
    private RatingBar rating3;

    public TeacherRateViewHolder(View view, Context context) {
        super(view, context);

        rating1 = (RatingBar) view.findViewById(R.id.item_rate_teacher_rate1);
        rating2 = (RatingBar) view.findViewById(R.id.item_rate_teacher_rate2);
        rating3 = (RatingBar) view.findViewById(R.id.item_rate_teacher_rate3);
    }

    @Override
    public void bindData(Object object) {

    }

    public int[] getScores(){
        int score1 = (int) rating1.getRating();
        int score2 = (int) rating2.getRating();
        int score3 = (int) rating3.getRating();

        return new int[]{score1, score2, score3};
    }
}
