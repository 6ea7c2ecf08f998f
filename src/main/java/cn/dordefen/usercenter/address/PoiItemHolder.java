/*
 * Shows one place search result as a title line and a subtitle line. bindData copies a PoiInfo's
 * name and address into the two TextViews; any other object leaves both texts as they were, so a
 * reused row keeps its earlier text.
 */
package cn.dordefen.usercenter.address;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.dordefen.R;
import cn.dordefen.ui.ViewHolder;

import com.baidu.mapapi.search.core.PoiInfo;

public class PoiItemHolder extends ViewHolder
{

    private TextView titleText;
    private TextView subtitleText;

    @Override
    public void bindData(Object obj)
    {
        if (obj instanceof PoiInfo)
        {
            titleText.setText(((PoiInfo) obj).name);
            subtitleText.setText(((PoiInfo) obj).address);
        }
    }

    public PoiItemHolder(View itemView, Context context)
    {
        super(itemView, context);
        titleText = (TextView) itemView.findViewById(R.id.address_suggest_title);
        subtitleText = (TextView) itemView.findViewById(R.id.address_suggest_subtitle);
    }
}
