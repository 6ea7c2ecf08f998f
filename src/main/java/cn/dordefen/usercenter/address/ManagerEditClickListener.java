package cn.dordefen.usercenter.address;

import android.view.View;

/**
 * Opens the editor for the row index that was fixed when the row's holder was created.
 */
class ManagerEditClickListener
    implements android.view.View.OnClickListener
{

    @Override
    public void onClick(View view)
    {
        adapter.activity.openEditor(item);
    }

    ManagerEditClickListener(YPAddressManagerActiviy.ManagerAdapter managerAdapter, int item)
    {
        adapter = managerAdapter;
        this.item = item;
    }

    final YPAddressManagerActiviy.ManagerAdapter adapter;
    final int item;
}
