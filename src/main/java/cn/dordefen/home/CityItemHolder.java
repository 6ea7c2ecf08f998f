/*
 * Holds one city row: its name text and a check icon that marks the current city.
 */
package cn.dordefen.home;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dordefen.R;
import cn.dordefen.ui.ViewHolder;

public class CityItemHolder extends ViewHolder {
	private TextView cityText;
	private ImageView checkIcon;
	

	public CityItemHolder(View v, Context context) {
		super(v, context);
		cityText = (TextView)v.findViewById(R.id.selectcity_city_text);
		checkIcon = (ImageView)v.findViewById(R.id.selectcity_item_check);
	
	}

	/**
	 * INVISIBLE rather than GONE keeps the icon's space, so the row text does not shift when the
	 * mark moves.
	 */
	public void setChecked(boolean checked) {
        if (checked) {
            checkIcon.setVisibility(View.VISIBLE);
        } else {
            checkIcon.setVisibility(View.INVISIBLE);
        }
    }
	
	@Override
	public void bindData(Object entity) {
		cityText.setText((String)entity);
	}
}
