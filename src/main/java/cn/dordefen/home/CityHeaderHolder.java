/*
 * Holds the title text of a section header row in the city list and shows the String it is bound
 * with.
 */
package cn.dordefen.home;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.dordefen.R;
import cn.dordefen.ui.ViewHolder;

public class CityHeaderHolder extends ViewHolder {
	private TextView headerText;
	

	public CityHeaderHolder(View v, Context context) {
		super(v, context);
		headerText = (TextView)v.findViewById(R.id.selectcity_header_text);
	}

	@Override
	public void bindData(Object entity) {
		headerText.setText((String)entity);
	}
	
	
}
