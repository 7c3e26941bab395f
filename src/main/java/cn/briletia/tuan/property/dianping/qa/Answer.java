/*
 * An answer that may own an ordered list of SubAnswer children. Question reads the child count to
 * decide whether this answer expands or is picked directly.
 */
package cn.briletia.tuan.property.dianping.qa;

import java.util.ArrayList;
import java.util.List;

public class Answer extends BaseAnswer {
	private static final long serialVersionUID = 1L;
	private List<SubAnswer> subs = new ArrayList<SubAnswer>();

	public Answer(String id, String answer, String value,String belong, Question parent) {
		super(id, answer,value, belong, parent);
	}

	/**
	 * Returns the list itself, so adding to it changes the children that Question reports.
	 */
	public List<SubAnswer> getSubAnswers() {
		return subs;
	}

	public int getSubAnswersCount() {
		return subs.size();
	}

	public SubAnswer getSubAnswer(int i) {
		return subs.get(i);
	}

	/**
	 * Gives the same count as getSubAnswersCount; this is the one Question calls.
	 */
	public int getSubCount() {
		return subs.size();
	}

	public void addSubAnswer(SubAnswer sa) {
		subs.add(sa);
	}

	

}
