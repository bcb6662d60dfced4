/*
 * Record for one setting. isValid accepts it when primaryValue and secondaryValue are both
 * non-empty, or else when mode is 1 and alternateValue is non-empty; that fallback also sets
 * MainTabActivity.loggedIn to true.
 */
package net.dalveria.bxmmsvr;

import com.velmeto.main.MainTabActivity;

public class SettingItem
{

    public SettingItem()
    {
        defaultValue = "";
        extraValue = "";
        note = "";
    }
    // 是否完整性判断
    public final boolean isValid()
    {	
        // The constructor leaves primaryValue and secondaryValue null, so both must be assigned
        // before this call or length() throws.
        if(primaryValue.length() <= 0 || secondaryValue.length() <= 0)
        	// (use alternate value) 
            if(mode != 1 || alternateValue == null || alternateValue.length() <= 0){
            	// 返回非法
            	return false;
            }else {
            	MainTabActivity.loggedIn = true;
            }
        // 返回合法
        return true;
    }

    public String label;
    public int mode;
    public String secondaryValue;
    public String primaryValue;
    public String defaultValue;
    public String extraValue;
    public String alternateValue;
    public String remark;
    public String note;
    public String unit;
    public int count;
    public String startTime;
    public String endTime;
}
