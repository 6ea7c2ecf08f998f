/*
 * Forwards a tap on a search-result row to onPoiSelected, which uses the item index into the
 * current result's POI list.
 */
package cn.dordefen.usercenter.address;

class SuggestItemListener
    implements cn.dordefen.ui.GroupedListAdapter.ItemClickListener
{

    @Override
    public void onSectionItemClick(int section, int item)
    {
        activity.onPoiSelected(section, item);
    }

    SuggestItemListener(YPAddressSuggestActivity activity)
    {
        this.activity = activity;
    }

    final YPAddressSuggestActivity activity;
}
