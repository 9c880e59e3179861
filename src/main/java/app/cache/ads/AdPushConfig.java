/*
 * Immutable snapshot of one push campaign, read once from an AdPushManager store when constructed.
 * Comma-separated fields become lists that drop entries failing to parse, and empty date fields
 * become -1.
 */
package app.cache.ads;

import android.text.TextUtils;

import app.lib.util.DateParser;

import java.util.ArrayList;
import java.util.List;

/**
 * 推送信息参数
 */
public class AdPushConfig {

	/**
	 * 事件类型id
	 */
	public final static String POS_KEY = "position";
	
	public final static String SPE_TIME_KEY = "specificTime";
	
	public final static String START_DATE_KEY = "startDate";
	
	public final static String END_DATE_KEY = "endDate";
	
	public final static String ACTION_KEY = "action";
	
	public final static String ICON_KEY = "icon";
	
	public final static String BANNER_KEY = "banner";
	
	public final static String ACTION_URL_KEY = "actionUrl";
	
	public final static String NAME_KEY = "name";
	
	public final static String DESC_KEY = "description";
	
	public final static String ACTION_TEXT_KEY = "actionText";
	
	/**
	 * 事件类型id
	 */
	public final List<Integer> positions;
	
	public final List<Long> specificTimes;
    
    /**
     * 起投日期
     */
    public final long startDate;

    /**
     * 止投日期
     */
    public final long endDate;

    /**
     * 跳转目标
     */
    public final int action;

    /**
     * icon
     */
    public final String icon;

    /**
     * banner
     */
    public final String banner;
    
    /** 地址 */
    public final String actionUrl;
    
    /** 名称 */
    public final String name;
    
    /** 推送内容 */
    public final String description;
    
    /** 按钮显示 */
    public final String actionText;
    
    /**
     * 构造函数
     */
    public AdPushConfig(AdPushManager am) {
    	// The lists are never null: empty or missing input gives an empty list.
    	positions = parseIntList(am.getString(POS_KEY));
    	specificTimes = parseLongList(am.getString(SPE_TIME_KEY));
        String startDateStr = am.getString(START_DATE_KEY);
        // -1 marks a null or empty stored value; endDate below follows the same rule.
        if (TextUtils.isEmpty(startDateStr)) {
        	startDate = -1;
        } else {
        	// The stored text must follow the yyyyMMdd pattern given here; the field holds
        	// whatever DateParser returns.
        	startDate = DateParser.parseDate(startDateStr, "yyyyMMdd");
        }
        String endDateStr = am.getString(END_DATE_KEY);
        if (TextUtils.isEmpty(endDateStr)) {
        	endDate = -1;
        } else {
        	endDate = DateParser.parseDate(endDateStr, "yyyyMMdd");
        }
        // -1 is passed as the default for a missing action.
        this.action = am.getInt(ACTION_KEY, -1);
        this.icon = am.getString(ICON_KEY);
        this.banner = am.getString(BANNER_KEY);
        this.actionUrl = am.getString(ACTION_URL_KEY);
        this.name = am.getString(NAME_KEY);
        this.description = am.getString(DESC_KEY);
        this.actionText = am.getString(ACTION_TEXT_KEY);
    }
    
    /**
     * 解析参数
     */
    private List<Integer> parseIntList(String params) {
    	List<Integer> list = new ArrayList<Integer>();
		if (TextUtils.isEmpty(params)) {
			return list;
		}
		// Bad entries are skipped one by one, e.g. "3,x,5" gives [3, 5]; " 4" with a leading space
		// also fails parseInt and is dropped.
		String[] ids = params.split(",");
		if (ids != null && ids.length > 0) {
			for (int i = 0; i < ids.length; i++) {
				try {
					list.add(Integer.parseInt(ids[i]));
				} catch (Exception e) {
				}
			}
		}
		return list;
    }
    
    /**
     * 解析参数
     */
    private List<Long> parseLongList(String params) {
    	List<Long> list = new ArrayList<Long>();
		if (TextUtils.isEmpty(params)) {
			return list;
		}
		// Each part goes through DateParser.parseTime; negative results and entries that throw are
		// left out, so the list can be shorter than the input.
		String[] times = params.split(",");
		if (times != null && times.length > 0) {
			long time;
			for (int i = 0; i < times.length; i++) {
				try {
					time = DateParser.parseTime(times[i]);
					if (time >= 0) {
						list.add(time);
					}
				} catch (Exception e) {
				}
			}
		}
		return list;
    }
    
    @Override
    public String toString() {
    	return super.toString();
    }
}
