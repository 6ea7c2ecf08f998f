/*
 * Holds the EditText of the detail-address row; bindData does nothing, since
 * YPAddressEditActivity's adapter keeps this holder in a field and sets and reads the text
 * directly.
 */
package cn.dordefen.usercenter.address;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import cn.dordefen.R;
import cn.dordefen.ui.ViewHolder;

public class DetailInputHolder extends ViewHolder
{

    public EditText detailInput;

    @Override
    public void bindData(Object obj)
    {
    }

    public DetailInputHolder(View itemView, Context context)
    {
        super(itemView, context);
        detailInput = (EditText) itemView.findViewById(R.id.add_edit_edit);
    }
}
