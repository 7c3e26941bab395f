/*
 * A child answer that takes its question from the parent answer, so getQuestion, isBelong and
 * equals treat it as an answer to that same question. The parent answer itself is stored
 * alongside.
 */
package cn.briletia.tuan.property.dianping.qa;

public class SubAnswer extends BaseAnswer {
	private static final long serialVersionUID = 1L;
	private Answer parentAnswer;

	public SubAnswer(String id, String answer, String value, String belong,Answer a
			) {
		super(id, answer, value, belong, a.getQuestion());
		parentAnswer=a;
	}

}
