package cn.dordefen.usercenter.address;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dordefen.R;
import cn.dordefen.ui.ViewHolder;

/**
 * Shows one address row with an edit icon. Text is set only for CharSequence values (plain or
 * styled), and any other object leaves the row text as it was.
 */
public class AddressItemHolder extends ViewHolder
{

    private TextView contentText;
    public ImageView editIcon;

    @Override
    public void bindData(Object obj)
    {
        if (obj instanceof CharSequence)
            contentText.setText((CharSequence) obj);
    }

    public AddressItemHolder(View itemView, Context context)
    {
        super(itemView, context);
        contentText = (TextView) itemView.findViewById(R.id.ad_manager_content);
        editIcon = (ImageView) itemView.findViewById(R.id.ad_manager_edit);
    }
}
