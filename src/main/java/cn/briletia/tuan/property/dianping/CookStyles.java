/*
 * Holds a flat, single-level list of cuisine choices for the expandable choice screen. Each label
 * becomes a CookStyle, every group reports zero children, and a child request returns the group
 * itself.
 */
package cn.briletia.tuan.property.dianping;

import cn.briletia.tuan.activity.ExpandListChoiceActivity;
import cn.briletia.tuan.property.Property;

import java.util.ArrayList;

public class CookStyles implements
		ExpandListChoiceActivity.ExpandListData<Property, Property>{
	private static final long serialVersionUID = 1L;
	private ArrayList<CookStyle> list = new ArrayList<CookStyle>();
	/**
	 * Default labels used by the no-argument constructor, kept in display order, so index 0 is the
	 * first entry.
	 */
	private final static String[] styles={"全部菜系","粤菜","北京菜","浙江菜","湘菜","韩国料理","日本料理","火锅","海鲜", 
		"西餐","自助餐","川菜","其他"};
	/**
	 * Wraps each label in array order, so group indexes match the array positions of the given
	 * labels.
	 */
	public CookStyles(String[] styles){
		for(String s:styles){ 
			list.add(new CookStyle(s));
		} 
	}
	public CookStyles(){
		this(styles);
	}

	public Property getChildren(int groupIndex, int childIndex) {
		return getGroup(groupIndex);
	}

	public int getChildrenCount(int groupIndex) {
		return 0;
	}

	public Property getGroup(int groupIndex) {
		return list.get(groupIndex);
	}

	public int getGroupCount() {
		return list.size();
	}  
}
