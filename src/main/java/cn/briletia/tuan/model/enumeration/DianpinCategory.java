/*
 * Dianping browse modes, each carrying one mutable Params object that collects the filters its
 * query needs; isInited reports whether enough has been set and clear resets it. Search needs a
 * name, All needs area, orderBy and cookStyle, and Guess needs an answer for every question in the
 * current QuestionSet. Params belong to the enum constant, so values set anywhere are seen
 * everywhere that constant is used.
 */
package cn.briletia.tuan.model.enumeration;

import cn.briletia.tuan.property.Property;
import cn.briletia.tuan.property.PropertyArray;
import cn.briletia.tuan.property.dianping.qa.BaseAnswer;
import cn.briletia.tuan.property.dianping.qa.Question;
import cn.briletia.tuan.property.dianping.qa.QuestionSet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public enum DianpinCategory implements Category {
	/**
	 * Instance only hosts the inner Params objects; it must be declared first because the later
	 * constants call Instance.new in their initializers, and its own params are null.
	 */
	Instance(-1, null),
	All(0, Instance.new AllParams()),
	Search(1, Instance.new SearchParams()),
	Guess(2, Instance.new GuessParams());

	public static final int CategoryCount = 3;
	int index;
	Params param;

	DianpinCategory(int index, Params param){
		this.index = index;
		this.param = param;
	}

	@Override
	public int index() {
		return index;
	}

	public Params getParams() {
		return param;
	}

	//Param
	public abstract class Params{
		public abstract boolean isInited();
		public abstract void clear();
	}

	public class SearchParams extends Params {

		public String name;

		@Override
		public void clear() {
			name = null;
		}

		@Override
		public boolean isInited() {
			return this.name != null;
		}
	}

	public class AllParams extends Params {
		public Property area = null;
		public Property orderBy = null;
		public Property cookStyle = null;

		@Override
		public void clear() {
			area = null;
			orderBy = null;
			cookStyle = null;
		} 

		@Override
		public boolean isInited() {
			return area!=null && orderBy!=null && cookStyle!=null;
		}
	}
	
	public class GuessParams extends Params {
		public Map<Question, BaseAnswer> answers = new HashMap<Question, BaseAnswer>();
		
		public String getVersion(){
			return PropertyArray.getQuesiontSet().getVersion();
		}
		
		public void setAnswer(Question q, BaseAnswer a) {
			answers.put(q, a);
		}
		
		public void removeAnswer(Question q) {
			answers.remove(q);
		}
		
		@Override
		public void clear() {
			answers.clear();
		}
		
		/**
		 * Returns answers in QuestionSet iteration order, with null for any unanswered question,
		 * so the list length equals the set size.
		 */
		public List<BaseAnswer> getAnswerList(){
			List<BaseAnswer> res = new ArrayList<BaseAnswer>();
			QuestionSet set = PropertyArray.getQuesiontSet();
			for(Question q : set)
				res.add(answers.get(q));
			return res;
		}

		@Override
		public boolean isInited() {
			QuestionSet set = PropertyArray.getQuesiontSet();
			for(Question q : set){
				if(answers.get(q) == null)
					return false;
			}
			return true;
		}
	}
}
