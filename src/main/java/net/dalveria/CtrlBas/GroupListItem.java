package net.dalveria.CtrlBas;

/**
 * One entry of the owning list; span starts at 1.
 */
public final class GroupListItem{
	public String name;
	public String summary;
	public int iconRes; 
    public Object data;
    public int count;
    public int groupId;
    public int  kind;
    public int  state;
	int span;
	final CtrlGroupList owner;
	public GroupListItem(CtrlGroupList owner){
		this.owner=owner;
		this.span=1;
	}
}
