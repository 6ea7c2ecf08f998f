/*
 * Base class for a row holder that GroupedListAdapter creates once for each inflated view and
 * binds again on reuse.
 */
package cn.dordefen.ui;

import android.content.Context;
import android.view.View;

public abstract class ViewHolder {
    public Context context;
    protected View itemView;


    public ViewHolder(View view, Context context) {
        super();
        this.context = context;
        this.itemView  = view;

    }

    public abstract void bindData(Object o);

    public void onReset() {

    }
}
