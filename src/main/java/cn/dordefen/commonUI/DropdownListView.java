/*
 * Scrolling list of dropdown choices attached to a DropdownButton. setItems rebuilds the rows in
 * the inflated container, reusing existing rows and dividers, and tags each row with its
 * DropdownItem. It also installs click and toggle listeners that carry the caller's
 * DropdownCallback, and picks the selected item. updateItemStates then redraws every row's text
 * and check mark and copies the selected key onto the anchor button. The current selection and the
 * anchor are kept in public fields.
 */
package cn.dordefen.commonUI;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import cn.dordefen.R;

import java.util.LinkedList;
import java.util.List;

public class DropdownListView extends ScrollView {
	
	public static interface DropdownCallback {
		
		public void onCancel();
		
		public void onOpen(DropdownListView sender);
		
		public void onItemChosen(DropdownListView sender);
		
	}
	
	public LinearLayout itemContainer;
	
    public DropdownButton anchorButton;

	public DropdownItem selectedItem;
    
    /**
     * Constructor used to create instances programmatically
     */
    public DropdownListView(Context context) {
        this(context, null);
    }

    /**
     * Constructor called from XML layout
     */
    public DropdownListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Constructor called from both Java and XML if style is desired
     */
    public DropdownListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    private void initViews() {
    	LayoutInflater inflater = LayoutInflater.from(getContext());
		View view = inflater.inflate(R.layout.dropdown_tab_list, this, true);
		itemContainer = (LinearLayout) view.findViewById(R.id.linearLayout);
    }
    
    /**
     * Compares by reference, so only the exact DropdownItem object in selectedItem gets the check
     * mark. A row with no tag ends the refresh for itself and every later row.
     */
    public void updateItemStates() {
    	int childCount = itemContainer.getChildCount();
    	for (int i=0; i<childCount; ++i) {
    		View child = itemContainer.getChildAt(i);
    		if (!(child instanceof DropdownListItemView)) {
    			continue;
    		}
    		DropdownListItemView item = (DropdownListItemView) child;
    		DropdownItem dropdownItem = (DropdownItem) item.getTag();
    		if (dropdownItem == null) {
    			return;
    		}
    		boolean selected = (dropdownItem == selectedItem);
    		// Row text is the key with getText appended: key "A" and text "(3)" show "A(3)", or
    		// just "A" when getText is empty.
    		String text = dropdownItem.getText();
    		if (TextUtils.isEmpty(text)) {
    			text = dropdownItem.key;
    		} else {
    			text = dropdownItem.key + text;
    		}
			item.setTextChecked(text, selected);
    		if (selected) {
    			anchorButton.setText(dropdownItem.key);
    		}
    	}
    }
    
    /**
     * Requires non-null items and anchorButton. The current children are sorted into row and
     * divider pools and removed, so they can be reused; pooled views that are left over are
     * dropped.
     */
    public void setItems(List<? extends DropdownItem> items, DropdownButton anchorButton, DropdownCallback listener, int curId) {
    	this.selectedItem = null;
    	this.anchorButton = anchorButton;
    	
    	LinkedList<View> dividerCache = new LinkedList<>();
    	LinkedList<DropdownListItemView> itemViewCache = new LinkedList<>();
    	{
    		int childCount = itemContainer.getChildCount();
    		for (int i=0; i<childCount; ++i) {
    			View view = itemContainer.getChildAt(i);
    			if (view instanceof DropdownListItemView) {
    				itemViewCache.add((DropdownListItemView) view);
    			} else {
    				dividerCache.add(view);
    			}
    		}
    		itemContainer.removeAllViews();
    	}
    	LayoutInflater inflater = LayoutInflater.from(getContext());
    	boolean first = true;
    	for (DropdownItem item : items) {
    		
    		// n items get n−1 dividers, placed between rows and never before the first.
    		if (first) {
    			first = false;
    		} else {
    			View divider = dividerCache.poll();
    			if (divider == null) {
    				divider = inflater.inflate(R.layout.dropdown_tab_list_divider, itemContainer, false);
    			}
    			itemContainer.addView(divider);
    		}
    		DropdownListItemView itemView = itemViewCache.poll();
    		if (itemView == null) {
    			itemView = (DropdownListItemView) inflater.inflate(R.layout.dropdown_tab_list_item, itemContainer, false);
    		}
    		itemView.setTag(item);
    		itemView.setOnClickListener(new DropdownItemClickListener(this, listener));
    		itemContainer.addView(itemView);
    		
    		// The first item whose id equals curId wins. When none does, the first item is chosen
    		// below, and an empty list leaves nothing selected.
    		if (item.id == curId && selectedItem == null) {
    			selectedItem = item;
    		}
    	}
    	anchorButton.setOnClickListener(new DropdownToggleListener(this, listener));

    	if (selectedItem == null && items.size() > 0) {
    		selectedItem = items.get(0);
    	}
    	
    	updateItemStates();
    }

}
