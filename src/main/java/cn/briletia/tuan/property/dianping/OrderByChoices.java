/*
 * Builds the fixed sort menu of seven OrderByChoice groups, in the order the constructor adds
 * them. Only the price group gets children, and each child value puts a filter condition before a
 * semicolon and a sort field after it. The other groups carry an empty part before the semicolon.
 * getChildren falls back to the group whenever the index lands outside its children.
 */
package cn.briletia.tuan.property.dianping;

import cn.briletia.tuan.activity.ExpandListChoiceActivity;
import cn.briletia.tuan.property.Property;

import java.util.ArrayList;

public class OrderByChoices implements
		ExpandListChoiceActivity.ExpandListData<Property, Property>{
	private static final long serialVersionUID = 1L;
	private ArrayList<OrderByChoice> list = new ArrayList<OrderByChoice>();
	public OrderByChoices(){ 
		OrderByChoice c1=new OrderByChoice("按人气",";stow_count DESC");
		
		
		OrderByChoice c2=new OrderByChoice("按价格","");
		// The ranges meet without overlap: the first includes both 0 and 20, and each later one
		// excludes its lower bound, so an average cost of 50 falls only in 21-50 and 200 only in
		// 100-200.
		c2.add(new OrderBy("0-20","averagecost>=0 and averagecost<=20;averagecost"));
		c2.add(new OrderBy("21-50","averagecost>20 and averagecost<=50;averagecost"));
		c2.add(new OrderBy("51-100","averagecost>50 and averagecost<=100;averagecost"));
		c2.add(new OrderBy("100-200","averagecost>100 and averagecost<=200;averagecost"));
		c2.add(new OrderBy("200以上","averagecost>200 ;averagecost"));
		
		OrderByChoice c3=new OrderByChoice("按星级",";starlevel DESC");
		OrderByChoice c4=new OrderByChoice("按服务",";score3 DESC");
		OrderByChoice c5=new OrderByChoice("按环境",";score2 DESC");
		OrderByChoice c6=new OrderByChoice("按口味",";score1 DESC");
		OrderByChoice c7=new OrderByChoice("按距离",";distance");
		
		list.add(c1);
		list.add(c2);
		list.add(c3);
		list.add(c4);
		list.add(c5);
		list.add(c6);
		list.add(c7);
	}

	/**
	 * For the price group at index 1, childIndex 2 gives the 51-100 entry. For a group with no
	 * children, or for a negative or too-large index, the group itself comes back.
	 */
	public Property getChildren(int groupIndex, int childIndex) {
		OrderByChoice choice=list.get(groupIndex);
		if(childIndex<choice.size() && childIndex>=0) //有子，返回子
			return choice.get(childIndex);
		else
			return choice; //无子返回主菜单
	}

	public int getChildrenCount(int groupIndex) {
		return list.get(groupIndex).size();
	}

	public Property getGroup(int groupIndex) {
		return list.get(groupIndex);
	}

	public int getGroupCount() {
		return list.size();
	}  
}
