/*
 * Plain JUnit tests that need no Android runner. They cover point-in-polygon on an upright
 * rectangle and a turned square, page counting in MList, sorted insertion in OrderedList, sorting
 * with RandomComparator, topic equality, the question-set parser with answers tied to earlier
 * answers, and a JSONUtils to JSONParser round trip. Each test builds its own objects, so they can
 * run in any order.
 */
package cn.briletia.tuan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import cn.briletia.tuan.math.geometry.GeometryAlgorithm;
import cn.briletia.tuan.math.geometry.Point;
import cn.briletia.tuan.math.geometry.Square;
import cn.briletia.tuan.math.geometry.VerticleRect;
import cn.briletia.tuan.model.Topic;
import cn.briletia.tuan.model.enumeration.SNSCategory;
import cn.briletia.tuan.model.json.JTopic;
import cn.briletia.tuan.model.json.JSONParser;
import cn.briletia.tuan.model.json.JSONUtils;
import cn.briletia.tuan.model.json.JStatus;
import cn.briletia.tuan.property.dianping.qa.BaseAnswer;
import cn.briletia.tuan.property.dianping.qa.Question;
import cn.briletia.tuan.property.dianping.qa.QuestionSet;
import cn.briletia.tuan.property.dianping.qa.QuestionSetParser;
import cn.briletia.tuan.util.MList;
import cn.briletia.tuan.util.OrderedList;
import cn.briletia.tuan.util.comparator.RandomComparator;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

/**
 * Rules of the parts that need no phone.
 */
public class RulesTest {

	@Test
	public void pointInPolygonCountsTheEdges() {
		// This rectangle spans 2 by 3 from the origin. The point (2, 1.5) lies on its right edge
		// and counts as inside, while 2.1 is just past that edge.
		VerticleRect r = new VerticleRect(new Point(0, 0), 2, 3);
		assertTrue(GeometryAlgorithm.inPolygon(r, new Point(1, 1)));
		assertTrue(GeometryAlgorithm.inPolygon(r, new Point(2, 1.5)));
		assertFalse(GeometryAlgorithm.inPolygon(r, new Point(2.1, 1)));
		// A square turned by 45 degrees does not hold the corner of its bounding box.
		Square s = new Square(new Point(0, 0), (float) Math.PI / 4, (float) Math.sqrt(2));
		assertTrue(GeometryAlgorithm.inPolygon(s, new Point(0, 1)));
		assertFalse(GeometryAlgorithm.inPolygon(s, new Point(0.9, 0.1)));
	}

	@Test
	public void pagesAdvanceOnlyWithNewItems() {
		// Only the page count is traced here. A full page of three moves it from 1 to 2, and the
		// short page [3, 4] adds only 4 and moves it to 3. Then [4] adds nothing and leaves it at
		// 3, and clear returns it to 1.
		MList<Integer> list = new MList<Integer>(1, 3);
		assertEquals(16, list.addNewPageList(Collections.<Integer> emptyList()));
		assertEquals(1, list.addNewPageList(Arrays.asList(1, 2, 3)));
		assertEquals(2, list.getPage());
		// A short page is the last one; a page of nothing new counts as none.
		assertEquals(2, list.addNewPageList(Arrays.asList(3, 4)));
		assertEquals(15, list.addNewPageList(Arrays.asList(4)));
		assertEquals(Arrays.asList(1, 2, 3, 4), list);
		assertEquals(3, list.getPage());
		list.clear();
		assertEquals(1, list.getPage());
	}

	@Test
	public void orderedListSortsAndRefusesEquals() {
		// Because the comparator answers zero for equal values, add refuses the second 3, returns
		// false and keeps five items.
		OrderedList<Integer> list = new OrderedList<Integer>(new Comparator<Integer>() {
			public int compare(Integer a, Integer b) {
				return a - b;
			}
		});
		for (int i : new int[] { 5, 1, 9, 3, 7 })
			list.add(i);
		assertFalse(list.add(3));
		assertEquals(Arrays.asList(1, 3, 5, 7, 9), list);
	}

	/**
	 * The splash images are shown in a random order; a long list sorts too.
	 */
	@Test
	public void randomOrderKeepsEveryItem() {
		// An inconsistent comparator can make Collections.sort throw IllegalArgumentException. A
		// hundred runs over 1000 items check that sorting neither throws nor loses or duplicates
		// items.
		for (int t = 0; t < 100; t++) {
			List<Integer> list = new ArrayList<Integer>();
			for (int i = 0; i < 1000; i++)
				list.add(i);
			Collections.sort(list, new RandomComparator());
			assertEquals(1000, new HashSet<Integer>(list).size());
		}
	}

	@Test
	public void topicsAreOneByTheirLinkAndNetworksByTheirCode() {
		JTopic a = new JTopic(), b = new JTopic();
		// Two JTopic objects that share only a link give topics that count as one in a HashSet.
		a.link = b.link = "topic1.xml";
		assertEquals(1, new HashSet<Topic>(Arrays.asList(new Topic(a), new Topic(b))).size());
		assertFalse(new Topic(a).equals(null));
		assertEquals(SNSCategory.qq, SNSCategory.getCategoryByName("qq"));
	}

	@Test
	public void questionSetWithAnswersThatBelongToEarlierOnes() {
		// Each belong value names a path through question 1's answers. 1a is answer a, and 1bc is
		// subanswer c under answer b.
		QuestionSet set = new QuestionSetParser().parse("<questions version=\"7\">"
				+ "<question id=\"1\" type=\"other\" before=\"几人？\" after=\"answer\">"
				+ "<answer id=\"a\" answer=\"一人\" value=\"x\"/><answer id=\"b\" answer=\"多人\" value=\"y\">"
				+ "<subanswer id=\"c\" answer=\"三人\" value=\"z\"/></answer></question>"
				+ "<question id=\"2\" type=\"time\" before=\"哪天？\" after=\"answer去\"/>"
				+ "<question id=\"3\" type=\"other\" before=\"吃啥？\" after=\"answer\">"
				+ "<answer id=\"a\" answer=\"小吃\" belong=\"1a\"/><answer id=\"b\" answer=\"大餐\" belong=\"1bc\"/>"
				+ "</question></questions>");
		assertEquals("7", set.getVersion());
		assertEquals(3, set.size());
		Question q1 = set.get(0);
		assertEquals(1, q1.getAnswers().get(1).getSubAnswersCount());
		// A time question answers with the week to come.
		assertEquals(7, set.get(1).getAnswers().size());
		Question q3 = set.get(2);
		BaseAnswer one = q1.getAnswerById("a");
		// Given answer a of question 1, only question 3's answer with belong 1a remains as a
		// group.
		q3.initCurAnswers(Arrays.asList(one));
		assertEquals(1, q3.getGroupCount());
		assertEquals("小吃", q3.getGroup(0).getName());
		// A file cut short is no set, so the one that ships with the app is taken instead.
		assertNull(new QuestionSetParser().parse("<questions version=\"8\"><question id=\"1\" type=\"other\" "
				+ "before=\"几人？\" after=\"answer\"><answer id=\"a\" answer=\"一人\""));
	}

	@Test
	@SuppressWarnings("deprecation")
	public void jsonWrittenByJSONUtilsReadsBackThroughJSONParser() throws Exception {
		// ctime carries milliseconds, so equality after the round trip shows the date format keeps
		// them; aid -1 shows that negative numbers survive.
		JStatus s = new JStatus();
		s._id = "s1";
		s.desc = "你好";
		s.ctime = new Date(1234567890123L);
		s.aid = -1;
		JStatus back = (JStatus) JSONParser.parseByClass(JStatus.class, JSONUtils.parseToJSONObject(s));
		assertEquals("你好", back.desc);
		assertEquals(s.ctime, back.ctime);
		assertEquals(-1, back.aid);
	}
}
