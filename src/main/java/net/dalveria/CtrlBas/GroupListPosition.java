package net.dalveria.CtrlBas;

/**
 * Locates an entry as a group index plus an item index within the list that owns it.
 */
public final class GroupListPosition  {
	public int groupIndex;
	public int itemIndex;
	/**
	 * Pixel top and height of the section, set when the list lays itself out.
	 */
	int top;
	int height;
	final CtrlGroupList owner;
	public GroupListPosition(CtrlGroupList owner){
		this.owner=owner;
	}
}
