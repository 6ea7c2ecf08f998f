/*
 * Forwards a tap on a city list row to the activity, passing the section and the row index within
 * it.
 */
package cn.dordefen.home;

import cn.dordefen.ui.GroupedListAdapter;

class CitySelectCallback implements GroupedListAdapter.ItemClickListener {

	final YPCitySelectedViewActivity activity;
	CitySelectCallback(YPCitySelectedViewActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onSectionItemClick(int section, int sectionItemIndex) {
	    activity.onCitySelected(section, sectionItemIndex);
	}

}
