/*
 * Shared click handler for the three score buttons: it parses the clicked button's tag ("1" to
 * "3") and passes it to the holder.
 */
package cn.dordefen.order.rate;

import android.view.View;

class ScoreClickListener implements View.OnClickListener{
    final RateItemViewHolder holder;

    ScoreClickListener(RateItemViewHolder holder){
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        String score = (String) v.getTag();

        int selected = Integer.parseInt(score);

        holder.setSelectedScore(selected);
    }
}
