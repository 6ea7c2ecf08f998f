/*
 * Holds the TextView of the chosen-location row; bindData does nothing because the editor's
 * adapter and setLocation write locationText directly through the stored holder.
 */
package cn.dordefen.usercenter.address;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.dordefen.R;
import cn.dordefen.ui.ViewHolder;

public class LocationHolder extends ViewHolder
{

    public TextView locationText;

    @Override
    public void bindData(Object obj)
    {
    }

    public LocationHolder(View itemView, Context context)
    {
        super(itemView, context);
        locationText = (TextView) itemView.findViewById(R.id.add_edit_address);
    }
}
