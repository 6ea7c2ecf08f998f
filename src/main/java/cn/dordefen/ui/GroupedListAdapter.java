/*
 * Flattens a list split into sections into the single position range that a ListView adapter works
 * with. getCount asks the subclass for the section count and each section's size, and stores those
 * sizes in sectionCounts. sectionOf and rowInSection walk those stored sizes to map a flat
 * position back to a section and row. getView, getItemViewType and onItemClick all use that
 * mapping, so it always reflects the sizes from the last getCount call. Subclasses supply the
 * layout, create the holder and bind it, and the holder is kept in the row view's tag so recycled
 * rows can reuse it.
 */
package cn.dordefen.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.util.LinkedList;

public abstract class GroupedListAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
    public Context context;
    /**
     * Per-section item counts, in section order, refilled on every getCount call and read by the
     * position mapping.
     */
    private LinkedList<Integer> sectionCounts = new LinkedList<>();
    private ItemClickListener itemClickListener;
    private boolean enabled;


    public interface ItemClickListener {
        void onSectionItemClick(int section, int row);
    }

    public GroupedListAdapter(Context ctx) {
        super();
        this.context = ctx;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int index, long id) {
        // The clicked row's parent is taken to be the ListView, so its header count can be
        // subtracted; for example, with 2 headers, index 5 becomes flat position 3.
        ListView listView = (ListView)view.getParent();
        int position = index - listView.getHeaderViewsCount();
        int section = sectionOf(position);
        int row = rowInSection(position);
        if (itemClickListener!=null) {
            itemClickListener.onSectionItemClick(section, row);
        }
    }

    public abstract int sectionItemCount(int section);

    public abstract int layoutResId(int section, int position);

    public abstract ViewHolder createViewHolder(int section, int position, View itemView);

    public abstract void bindViewHolder(int section, int position, ViewHolder vh);

    public int sectionCount() {
        return 1;
    }

    public int viewType(int section, int position) {
        return 1;
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {this.itemClickListener = itemClickListener;}

    @Override
    public int getCount() {
        // The cache is cleared and rebuilt so that a changed section size takes effect on the next
        // layout pass.
        sectionCounts.clear();
        int sectionCount = sectionCount();
        int total = 0;
        for (int i = 0; i < sectionCount; i++) {
            int sc = sectionItemCount(i);
            total += sc;
            sectionCounts.add(sc);
        }
        return total;
    }

    // Section that holds the given flat position, 0 if none does
    private int sectionOf(int idx) {
        int total = 0;
        for (int i=0;i<sectionCounts.size();i++) {
            total+=sectionCounts.get(i);
            // For sizes [2, 3], position 3 passes the first total of 2 and stops at a total of 5,
            // giving section 1.
            if (idx<total) return i;
        }
        return 0;
    }

    // Row of the given flat position inside its section, 0 if no section holds it
    private int rowInSection(int idx) {
        int total = 0;
        int lastTotal = 0;
        for (int i=0;i<sectionCounts.size();i++) {
            total += sectionCounts.get(i);
            if (idx < total) {
                // lastTotal holds the number of items in earlier sections; for sizes [2, 3] and
                // position 3 this gives 3 - 2 = row 1.
                return idx - lastTotal;
            }
            lastTotal = total;
        }
        return 0;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public int getItemViewType(int i) {
        int section = sectionOf(i);
        int row = rowInSection(i);
        return viewType(section, row);
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void refresh() {
        notifyDataSetInvalidated();
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        int section = sectionOf(i);
        int row = rowInSection(i);
        ViewHolder holder;
        // A layout is inflated and a holder created only when there is no view to recycle; a
        // recycled view gets the holder stored in its tag.
        if (view==null) {
            int res = layoutResId(section, row);
            view = LayoutInflater.from(context).inflate(res, null);
            holder = createViewHolder(section, row, view);
            if (holder!=null) {
                view.setTag(holder);
            }
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // A null holder skips binding, so the view is returned as inflated.
        if (holder !=null) {
            bindViewHolder(section, row, holder);
            // When isEnabled() returns false, onReset runs on the holder after every bind.
            if (!isEnabled()) {
                holder.onReset();
            }
        }
        return view;
    }
}
