/*
 * Forwards a row tap in the address editor's grouped list to the activity's onItemAction, which
 * picks the action by section and item.
 */
package cn.dordefen.usercenter.address;

class EditItemListener
    implements cn.dordefen.ui.GroupedListAdapter.ItemClickListener
{

    @Override
    public void onSectionItemClick(int section, int item)
    {
        activity.onItemAction(section, item);
    }

    EditItemListener(YPAddressEditActivity activity)
    {
        this.activity = activity;
    }

    final YPAddressEditActivity activity;
}
