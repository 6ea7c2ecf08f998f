package cn.dordefen.usercenter.address;

import android.view.View;

/**
 * Opens the editor for the row index that the row's view was last bound to.
 */
class ManagerEditClickListener
    implements android.view.View.OnClickListener
{

    @Override
    public void onClick(View view)
    {
        adapter.activity.openEditor(item);
    }

    ManagerEditClickListener(YPAddressManagerActiviy.ManagerAdapter adapter, int item)
    {
        this.adapter = adapter;
        this.item = item;
    }

    final YPAddressManagerActiviy.ManagerAdapter adapter;
    final int item;
}
