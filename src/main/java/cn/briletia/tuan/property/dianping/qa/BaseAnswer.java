/*
 * Base for answers and sub-answers: stores the text, id and owning question, and parses the belong
 * string into conditions on the answers chosen for other questions. isBelong tests those
 * conditions against a list of chosen answers, and Question uses it to filter which answers are
 * offered.
 */
package cn.briletia.tuan.property.dianping.qa;

import cn.briletia.tuan.property.Property;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class BaseAnswer implements Property{
	private static final long serialVersionUID = 1L;
	protected String id;
	protected String answer;
	protected String belong;
	protected String value;

	protected Question parent;

	// one belong entry: the first character is the question id, the rest the accepted answer ids
	static class Belong  implements Serializable{
		String qId;
		String belong;
		public Belong(String id, String belong) {
			qId = id;
			this.belong = belong;
		}

	}

	private List<Belong> belongs;

	public BaseAnswer(String id, String answer, String value, String belong,
			Question parent) {
		this.id = id;
		this.answer = answer;
		this.belong = belong;
		this.value = value;
		this.parent = parent;
		belongs = new ArrayList<Belong>();
		// A null belong leaves the list empty, and an empty list makes isBelong return true.
		// Tokens are split on single spaces and any token of one character or fewer is skipped;
		// "a12 b3" gives question a with ids "12" and question b with "3".
		if (belong != null) {
			String[] bes = belong.split(" ");
			for (String b : bes) {
				if (b.length() > 1) {
					belongs.add(new Belong(b.substring(0, 1), b.substring(1)));
				}
			}
		}
	}

	public String getId() {
		return id;
	}

	public Question getQuestion() {
		return parent;
	}

	public String getBelong() {
		return belong;
	}

	public String getName() {
		return answer;
	}

	public String getValue() {
		return id;
	}

	@Override
	public String toString() {
		return getName();
	}

	/**
	 * Each condition needs a chosen answer to its question whose id occurs as a substring of the
	 * accepted text. With "a12", a chosen answer to question a with id "2" passes and id "3"
	 * fails, and no answer to a at all also fails.
	 */
	public boolean isBelong(List<BaseAnswer> answers) {
		for (Belong b : belongs) {
			BaseAnswer ba = getAnswer(b.qId, answers);
			if (ba == null || (!(b.belong.indexOf(ba.getId())>=0))) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Returns the first answer whose question id matches, skipping null entries; a null list or no
	 * match gives null.
	 */
	private BaseAnswer getAnswer(String qId, List<BaseAnswer> answers) {
		if (answers != null) {
			Iterator<BaseAnswer> iterator = answers.iterator();
			while (iterator.hasNext()) {
				BaseAnswer ba = iterator.next();
				if (ba != null && ba.getQuestion().getId().equals(qId)) {
					return ba;
				}
			}
		}
		return null;
	}

	@Override
	public boolean equals(Object o) {
		if (o instanceof BaseAnswer) {
			BaseAnswer ba=(BaseAnswer)o;
			// Equal when ids match and the questions are equal, which Question decides by question
			// id alone.
			return ba.getId().equals(getId()) && ba.getQuestion().equals(getQuestion());
		}
		return false;
	}
}
