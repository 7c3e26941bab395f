/*
 * A question whose answers are seven consecutive days starting today, made once in the
 * constructor. Each id is the date formatted with DateUtil.yyyyMMdd, and each label comes from
 * ModelUtil.getMMddWeekDay.
 */
package cn.briletia.tuan.property.dianping.qa;

import cn.briletia.tuan.model.ModelUtil;
import cn.briletia.tuan.util.DateUtil;

import java.util.Calendar;

public class TimeQuestion extends Question {
	private static final long serialVersionUID = 1L;
	private int answerCount=7;
	public TimeQuestion(int index, String id, String before, String after) {
		super(index, id, before, after, QuestionType.Time);
		Calendar c=Calendar.getInstance();
		for(int i=0;i <answerCount;i++){
			String answer=ModelUtil.getMMddWeekDay(c.getTime());
			String aid=DateUtil.yyyyMMdd.format(c.getTime());
			Answer a=new Answer(aid, answer, "", "", this);
			add(a);
			// Adding one to DAY_OF_MONTH rolls over into the next month and year as needed, so the
			// seven days stay consecutive across a month end.
			c.add(Calendar.DAY_OF_MONTH, 1);
		}
	}
 
}
