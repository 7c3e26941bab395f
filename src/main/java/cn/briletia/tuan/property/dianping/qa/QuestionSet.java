/*
 * An ordered list of questions plus the version read from the questions element. The parser
 * appends in document order and uses getLast to attach answers to the newest question.
 */
package cn.briletia.tuan.property.dianping.qa;

import java.util.ArrayList;

public class QuestionSet extends ArrayList<Question> {
	private String version;

	public QuestionSet(String version) {
		super();
		this.version = version;
	}

	public String getVersion() {
		return version;
	}

	/**
	 * Linear search by id that returns the first match, or null when none match.
	 */
	public Question getQuestion(String id) {
		for (Question q : this) {
			if (q.getId().equals(id)) {
				return q;
			}
		}
		return null;
	}

	public Question getLast() {
		return size() == 0 ? null : get(size() - 1);
	}

}
