/*
 * A question with its full answer list and a filtered current list that drives the expandable
 * choice screen. The group and child methods read only curAnswers, which starts empty, so
 * initCurAnswers must run first. initCurAnswers reads through getAnswers, so a subclass that
 * overrides it supplies the answers. An answer with sub-answers shows as a group with children,
 * while one without is picked as the group itself.
 */
package cn.briletia.tuan.property.dianping.qa;

import cn.briletia.tuan.activity.ExpandListChoiceActivity;
import cn.briletia.tuan.property.Property;

import java.util.ArrayList;
import java.util.List;

public class Question implements
		ExpandListChoiceActivity.ExpandListData<Property, Property>{
	private static final long serialVersionUID = 1L;

	enum QuestionType {
		Time, Location, Other;

		/**
		 * Null or unknown text maps to Other. Matching is case-sensitive, so "Time" also gives
		 * Other.
		 */
		public static QuestionType getType(String s) {
			if (s == null) {
				return Other;
			} else if (s.equals("time")) {
				return Time;
			} else if (s.equals("location")) {
				return Location;
			} else {
				return Other;
			}
		}
	}

	private String id;
	private QuestionType qType;
	private String before;
	private String after;
	private int index; // 题目的顺序，从0开始
	/**
	 * Protected so subclasses can fill or rebuild it; the parser appends to it through add.
	 */
	protected List<Answer> allAnswers;
	private List<Answer> curAnswers;

	public Question(int index, String id, String before, String after,
			QuestionType qType) {
		super();
		this.index = index;
		this.id = id;
		this.before = before;
		this.after = after;
		this.qType = qType;
		allAnswers = new ArrayList<Answer>();
		curAnswers = new ArrayList<Answer>();
	}

	public Answer getLast() {
		return allAnswers.size() == 0 ? null : allAnswers.get(allAnswers
				.size() - 1);
	}

	public BaseAnswer getAnswerById(String id) {
		for (Answer a : allAnswers) {
			if (a.getId().equals(id)) {
				return a;
			}
		}
		return null;
	}

	public List<Answer> getAnswers() {
		return allAnswers;
	}

	public int getIndex() {
		return index;
	}

	public QuestionType getQType() {
		return qType;
	}

	public String getBefore() {
		return before;
	}

	public String getAfter() {
		return after;
	}

	/**
	 * Replaces every occurrence of the literal text "answer" in the after template with the answer
	 * name, so "on answer" with the name Monday gives "on Monday".
	 */
	public String getAfter(BaseAnswer answer) {
		return after.replace("answer", answer.getName());
	}

	public String getId() {
		return id;
	}

	public void add(Answer a) {
		allAnswers.add(a);
	}

	//在当前所有的答案基础上，计算当前题目对应的答案列表
	public void initCurAnswers(List<BaseAnswer> answers) {
		// Cleared first so that repeated calls replace the list rather than add to it. An answer
		// is kept only if all its belong conditions hold for the given answers.
		curAnswers.clear();
		for (Answer a : getAnswers()) {
			if (a.isBelong(answers)) {
				curAnswers.add(a);
			}
		}
	}

	/**
	 * For an answer with sub-answers, the child at childIndex is returned. For a leaf answer,
	 * childIndex is ignored and the answer itself comes back.
	 */
	public BaseAnswer getChildren(int groupIndex, int childIndex) {
		Answer a = curAnswers.get(groupIndex);
		if (a.getSubCount() > 0) {
			return a.getSubAnswer(childIndex);
		}
		return a;
	}

	public int getChildrenCount(int groupIndex) {
		return curAnswers.get(groupIndex).getSubCount();
	}

	public Property getGroup(int groupIndex) {
		return curAnswers.get(groupIndex);
	}

	public int getGroupCount() {
		return curAnswers.size();
	}  

	/**
	 * Counts selectable leaves: a group with three sub-answers counts 3 and one without counts 1,
	 * so those two give 4. This equals the size of getCurSubAnswers.
	 */
	public int getCurSubAnswersCount() {
		int count = 0;
		for (Answer a : curAnswers) {
			int subCount = a.getSubCount();
			if (subCount > 0) {
				count += subCount;
			} else {
				++count;
			}
		}
		return count;
	}
 

	public List<BaseAnswer> getCurSubAnswers() {
		List<BaseAnswer> res = new ArrayList<BaseAnswer>();
		for (Answer ans : curAnswers) {
			if (ans.getSubCount() == 0) {
				res.add(ans);
			} else {
				res.addAll(ans.getSubAnswers());
			}
		}
		return res;
	}

	/**
	 * Equality is by id only, and BaseAnswer.equals depends on it.
	 */
	@Override
	public boolean equals(Object o) {
		if (o instanceof Question) {
			return ((Question) o).getId().equals(getId());
		}
		return false;
	}
}
