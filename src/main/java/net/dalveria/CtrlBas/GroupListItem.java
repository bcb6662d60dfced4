package net.dalveria.CtrlBas;

/**
 * One entry of the owning list; span starts at 1.
 */
public final class GroupListItem{
	public String name;
	public String summary;
	public int icon; 
    public Object data;
    public int count;
    public int groupId;
    public int  kind;
    public int  state;
	int span;
	/**
	 * Pixel bounds in the list, set when the list lays itself out.
	 */
	int top;
	int bottom;
	final CtrlGroupList owner;
	public GroupListItem(CtrlGroupList owner){
		this.owner=owner;
		this.span=1;
	}
}
