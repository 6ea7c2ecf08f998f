/*
 * Passes a row tap in the saved-address list to the manager activity's onItemSelected, where only
 * picking mode acts on it.
 */
package cn.dordefen.usercenter.address;

class ManagerItemListener
    implements cn.dordefen.ui.GroupedListAdapter.ItemClickListener
{

    @Override
    public void onSectionItemClick(int section, int item)
    {
        activity.onItemSelected(section, item);
    }

    ManagerItemListener(YPAddressManagerActiviy activity)
    {
        this.activity = activity;
    }

    final YPAddressManagerActiviy activity;
}
