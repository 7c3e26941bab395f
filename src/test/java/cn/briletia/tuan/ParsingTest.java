/*
 * Hand-written server replies are fed to JSONParser, and the tests check the models it builds: a
 * mixed list typed by each item's source, cinemas, timeline statuses with their author, comments
 * that answer another user, private messages, and a profile with a network binding. Every
 * successful reply starts with the shared OK prefix, so each test only appends its payload key.
 * Failures are checked through the JSONParseException code: the server's own code when it sent
 * one, and -1 when the reply cannot be read in the expected shape.
 */
package cn.briletia.tuan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import cn.briletia.tuan.exception.JSONParseException;
import cn.briletia.tuan.model.Comment;
import cn.briletia.tuan.model.DamaiActivity;
import cn.briletia.tuan.model.DianpinActivity;
import cn.briletia.tuan.model.DoubanActivity;
import cn.briletia.tuan.model.MActivity;
import cn.briletia.tuan.model.MTimeActivity;
import cn.briletia.tuan.model.MTimeCinema;
import cn.briletia.tuan.model.Profile;
import cn.briletia.tuan.model.SimpleMessage;
import cn.briletia.tuan.model.StatusWithProfile;
import cn.briletia.tuan.model.enumeration.Age;
import cn.briletia.tuan.model.enumeration.Condition;
import cn.briletia.tuan.model.enumeration.Constellation;
import cn.briletia.tuan.model.enumeration.MAType;
import cn.briletia.tuan.model.enumeration.Sex;
import cn.briletia.tuan.model.json.JSONParser;
import cn.briletia.tuan.net.ServerApi;
import cn.briletia.tuan.property.PropertyArray;
import cn.briletia.tuan.service.QueryNewMessageService;
import cn.briletia.tuan.util.GlobalValue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/**
 * The server's replies, as JSONParser documents them, read into the models the screens show.
 */
@RunWith(RobolectricTestRunner.class)
public class ParsingTest {
	/**
	 * The opening of a successful reply, code 0 with an empty message. It is left unclosed so each
	 * test appends its payload and the closing brace.
	 */
	private static final String OK = "{\"code\":0,\"message\":\"\",";


	/**
	 * Models read their texts through the context the message service hands on.
	 */
	@Before
	public void setUp() {
		// buildService without create() leaves the service's onCreate unrun; only the instance is
		// handed to GlobalValue.
		GlobalValue.initService(Robolectric.buildService(QueryNewMessageService.class).get());
	}

	@Test
	@SuppressWarnings("unchecked")
	public void itemsAreTypedByTheirSource() throws Exception {
		// Four items share one list, each with a different source value. The parser picks the
		// model class from that value, which is why each element is cast to a different type
		// below. The source value activity comes back as a DoubanActivity whose source is
		// MAType.Douban.
		List<MActivity> list = (List<MActivity>) JSONParser.parseWithCodeMessage(ServerApi.ActivityRecommend, OK
				+ "\"activities\":[{\"source\":\"movie\",\"movie_id\":1,\"movie_name\":\"电影\",\"actor\":[\"甲\"],"
				+ "\"issue_time\":\"2026-12-01 00:00:00.0\"},"
				+ "{\"source\":\"ticket\",\"ticket_id\":2,\"show_name\":\"演出\",\"time\":[\"2026-12-20\"]},"
				+ "{\"source\":\"shop\",\"shop_id\":3,\"name\":\"饭馆\",\"starlevel\":4},"
				+ "{\"source\":\"activity\",\"event_id\":4,\"event_name\":\"活动\",\"starttime\":\"2026-12-20 20:00:00.0\"}]}");
		assertEquals("电影", ((MTimeActivity) list.get(0)).getName());
		assertEquals(2, ((DamaiActivity) list.get(1)).getId());
		assertEquals("饭馆", ((DianpinActivity) list.get(2)).getName());
		assertEquals(MAType.Douban, ((DoubanActivity) list.get(3)).getSource());
		List<MTimeCinema> cinemas = (List<MTimeCinema>) JSONParser.parseWithCodeMessage(ServerApi.QueryCinemas, OK
				+ "\"cinemas\":[{\"cinema_id\":9,\"cinema_name\":\"影城\",\"district\":\"朝阳区\"}]}");
		assertEquals("影城", cinemas.get(0).getCinemaName());
		try {
			// An unknown source fails the whole reply, and the exception carries -1 rather than a
			// server code.
			JSONParser.parseWithCodeMessage(ServerApi.QueryShops, OK + "\"activities\":[{\"source\":\"car\"}]}");
			fail("an unknown source");
		} catch (JSONParseException e) {
			assertEquals(-1, e.getCode());
		}
	}

	@Test
	@SuppressWarnings("unchecked")
	public void statusesCommentsAndMessages() throws Exception {
		// One profile string is reused as both the status author and the comment author, so both
		// can be checked against user 5.
		String profile = "{\"user_id\":5,\"display_name\":\"小王\",\"sex\":\"女\",\"relationship\":1}";
		// A timeline entry nests the profile and the status side by side; the atype movie reads
		// back as MAType.MTime.
		List<StatusWithProfile> statuses = (List<StatusWithProfile>) JSONParser.parseWithCodeMessage(
				ServerApi.StatusFriendsTimeline, OK + "\"statuses\":[{\"profile\":" + profile + ",\"status\":"
						+ "{\"_id\":\"s1\",\"desc\":\"想看\",\"atype\":\"movie\",\"aid\":1,\"loc\":{\"lat\":39.9,\"lng\":116.4},"
						+ "\"ctime\":\"2026-12-16 10:00:00.0\",\"comment_count\":2}}]}");
		StatusWithProfile s = statuses.get(0);
		assertEquals("小王", s.getUserName());
		assertEquals("想看", s.getDesc());
		assertEquals(MAType.MTime, s.getAType());
		assertEquals(2, s.getCommentCount());
		// sub_id and sub_profile make the comment a reply, and getReplyName reads the display name
		// from sub_profile.
		List<Comment> comments = (List<Comment>) JSONParser.parseWithCodeMessage(ServerApi.GetActivityComment, OK
				+ "\"comments\":[{\"_id\":\"7\",\"comment\":\"同去\",\"ctime\":\"2026-12-16 10:00:00.0\",\"profile\":"
				+ profile + ",\"sub_id\":\"6\",\"sub_profile\":{\"user_id\":8,\"display_name\":\"老李\"}}]}");
		assertEquals("同去", comments.get(0).getComment());
		assertEquals(5, comments.get(0).getUserId());
		assertEquals("老李", comments.get(0).getReplyName());
		// With direct 0 and flag 0, the message reads as unread and sent by the other user, as the
		// two assertions below show.
		List<SimpleMessage> messages = (List<SimpleMessage>) JSONParser.parseWithCodeMessage(ServerApi.RetrieveMessage,
				OK + "\"messages\":[{\"id\":3,\"direct\":0,\"opposite_id\":5,\"opposite_name\":\"小王\",\"opposite_sex\":"
						+ "\"女\",\"message\":\"你好\",\"command\":\"\",\"flag\":0,\"time\":\"2026-12-16 10:00:00.0\"}]}");
		assertEquals("你好", messages.get(0).getMessage());
		assertFalse(messages.get(0).isReaded());
		assertFalse(messages.get(0).isOwnerSender());
	}

	/**
	 * A profile is its user, and it travels whole, with its networks or a head of my own.
	 */
	@Test
	public void profileOfAUserWithItsNetworks() throws Exception {
		PropertyArray.init(RuntimeEnvironment.getApplication());
		String reply = OK + "\"profile\":{\"user_id\":5,\"display_name\":\"小王\",\"sex\":\"女\",\"longitude\":116.4,"
				+ "\"latitude\":39.9,\"sns_binding\":{\"sn_name\":\"wang\",\"sn_img_url\":\"http://img.example/w.png\"}}}";
		Profile p = (Profile) JSONParser.parseWithCodeMessage(ServerApi.GetProfile, reply);
		assertEquals("wang", p.getSnsProfile().getName());
		assertEquals("http://img.example/w.png", p.getSnsProfile().getHeadUrl());
		// Two profiles parsed from the same reply collapse to one set entry, so equals and
		// hashCode go by the user rather than by object identity.
		assertEquals(1, new HashSet<Profile>(Arrays.asList(p, (Profile) JSONParser.parseWithCodeMessage(
				ServerApi.GetProfile, reply))).size());
		assertFalse(p.equals(null));
		// The byte stream is thrown away. The test only needs both profiles to serialise without
		// an exception: one parsed with a network binding, one built with a Bitmap head.
		ObjectOutputStream out = new ObjectOutputStream(new ByteArrayOutputStream());
		out.writeObject(p);
		out.writeObject(new Profile("小明", null, android.graphics.Bitmap.createBitmap(2, 2,
				android.graphics.Bitmap.Config.ARGB_8888), Age.getAgeList().get(0), Constellation
				.getConstellationList().get(0), Sex.getSexList().get(0), Condition.getStatusList().get(0)));
	}

	@Test
	public void failedRepliesCarryTheServersCode() throws Exception {
		// A null reply and a non-JSON body both give -1. A reply with a nonzero code passes that
		// code and its message on through the exception.
		assertEquals(-1, failure(null).getCode());
		assertEquals(-1, failure("<html>").getCode());
		JSONParseException e = failure("{\"code\":12,\"message\":\"该状态已被删除\"}");
		assertEquals(12, e.getCode());
		assertEquals("该状态已被删除", e.getMessage());
		// parseOnlyCode reads only the code. It returns true for 0 whatever other keys follow, and
		// false for 13 without throwing.
		assertTrue(JSONParser.parseOnlyCode(ServerApi.StatusDelete, OK + "\"x\":1}"));
		assertFalse(JSONParser.parseOnlyCode(ServerApi.StatusDelete, "{\"code\":13,\"message\":\"\"}"));
		try {
			// Unlike parseWithCodeMessage, parse expects the group-on list as a bare JSON array,
			// so the object wrapper fails with -1.
			JSONParser.parse(ServerApi.GetGroupOnList, OK + "\"deals\":[]}");
			fail("a deal list is a bare array");
		} catch (JSONParseException bare) {
			assertEquals(-1, bare.getCode());
		}
	}

	/**
	 * Returns the exception thrown for a reply. A reply that parses fails the test with an
	 * AssertionError carrying the reply text.
	 */
	private static JSONParseException failure(String reply) {
		try {
			JSONParser.parseWithCodeMessage(ServerApi.AddStatusComment, reply);
		} catch (JSONParseException e) {
			return e;
		}
		throw new AssertionError(reply);
	}
}
