/*
 * Plain value pair for a dropdown entry; a subclass can override getText to add text after the
 * key.
 */
package cn.dordefen.commonUI;

/**
 * One entry of a DropdownListView: the label (key) and the id it stands for.
 */
public class DropdownItem {

	public String key;

	public int id;

	public DropdownItem(String key, int id) {
		this.key = key;
		this.id = id;
	}

	/**
	 * Optional text shown after the key; null shows the key alone.
	 */
	public String getText() {
		return null;
	}
}
