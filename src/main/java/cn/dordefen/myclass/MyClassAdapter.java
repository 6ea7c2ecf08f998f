/*
 * Feeds a one-section grouped list from the flat row list built by MyClassListLoader. Each row is
 * a class entity, the SUBCLASS_TYPE marker, or any other value, which is drawn as a spacer. A
 * marker row renders the class entity in the row just before it, so the adapter relies on the
 * loader's row order. The adapter also keeps one detail loader per order id and, as their result
 * callback, copies fetched order lines into the matching class and redraws.
 */
package cn.dordefen.myclass;

import android.content.Context;
import android.view.View;

import cn.dordefen.R;
import cn.dordefen.framework.RequestCallback;
import cn.dordefen.framework.YPBaseModel;
import cn.dordefen.ui.GroupedListAdapter;
import cn.dordefen.ui.ViewHolder;

import java.util.ArrayList;
import java.util.HashMap;

public class MyClassAdapter extends GroupedListAdapter implements RequestCallback {

    ArrayList<Object> items;
    /**
     * Detail loaders keyed by order id; cleared on every setItems, so a new list makes the next
     * expand fetch again.
     */
    HashMap<String, ClassDetailLoader> detailLoaders;

    public MyClassAdapter(Context c) {
        super(c);
        detailLoaders = new HashMap<String, ClassDetailLoader>();
    }

    @Override
    public int getViewTypeCount() {
        // Class row, sub-class row and spacer; the values returned by viewType must stay below
        // this count.
        return 3;
    }

    @Override
    public int sectionItemCount(int section) {
        // All rows go in one section, so the section index is ignored here and in the methods
        // below.
        if (items == null) return 0;
        return items.size();
    }

    @Override
    public int viewType(int section, int row) {
        Object data = items.get(row);

        if (data instanceof YPMyclassEntity) {
            return 0;
        } else if (data instanceof String && data.equals(MyClassListLoader.SUBCLASS_TYPE)) {
            return 1;
        } else {
            // Anything else, such as BLANK_TYPE, is a spacer row.
            return 2;
        }
    }

    @Override
    public int layoutResId(int section, int row) {
        Object data = items.get(row);

        if (data instanceof YPMyclassEntity) {
            return R.layout.item_myclass;
        } else if (data instanceof String && data.equals(MyClassListLoader.SUBCLASS_TYPE)) {
            return R.layout.item_myclass_subclass;
        } else {
            return R.layout.item_space;
        }
    }

    @Override
    public ViewHolder createViewHolder(int section, int row, View view) {
        ViewHolder vh = null;

        Object data = items.get(row);

        if (data instanceof YPMyclassEntity) {
            vh = new MyClassItemHolder(view, context);
            vh.bindData(data);
        } else if (data instanceof String && data.equals(MyClassListLoader.SUBCLASS_TYPE)) {
            SubClassHolder subClassHolder = new SubClassHolder(view, context);
            subClassHolder.listener = new SubClassCallback(this);
            // The loader always puts the marker right after its class entity, so row - 1 holds the
            // class whose lines are drawn.
            subClassHolder.bindData(items.get(row - 1));
            vh = subClassHolder;
        }
        return vh;
    }

    @Override
    public void bindViewHolder(int section, int row, ViewHolder viewHolder) {
        Object data = items.get(row);
        if (data instanceof YPMyclassEntity) {
            viewHolder.bindData(data);
        } else if (data instanceof String && data.equals(MyClassListLoader.SUBCLASS_TYPE)) {
            viewHolder.bindData(items.get(row - 1));
        }
    }

    public void setItems(ArrayList<Object> items) {
        this.items = items;
        detailLoaders.clear();
        notifyDataSetChanged();
    }

    @Override
    public void onResult(boolean success, YPBaseModel request) {
        if (request instanceof ClassDetailLoader && success) {
            ClassDetailLoader loader = (ClassDetailLoader) request;

            // Scans every row instead of stopping at the first match, so each class with this
            // order id receives the fetched lines.
            for (Object obj : items) {
                if (obj instanceof YPMyclassEntity) {
                    YPMyclassEntity classEntity = (YPMyclassEntity) obj;
                    if (classEntity.order_id.equals(loader.orderId)) {
                        classEntity.order_line_list = loader.orderListEntity.order_line_list;

                        notifyDataSetChanged();
                    }
                }
            }
        }
    }

}
