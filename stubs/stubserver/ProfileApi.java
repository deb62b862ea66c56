// Server stand-in (for the app's own server): profiles, hobbies and dreams, places, photos, tags,
// likes and friends.
package stubserver;

import com.selvifen.common.RequestUrl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

class ProfileApi {
	static final int MAX_PICS = 8;

	ProfileApi(StubServer s) {
		final Db db = s.db;
		if (db.table("label").isEmpty()) {
			for (String tag : Data.TAGS) {
				db.insert("label", new Row("t_id", db.id(), "tag", tag));
			}
		}
		s.on(RequestUrl.USER_HOBBY, c -> marks(Data.HOBBIES, null));
		s.on(RequestUrl.UPDATE_USER_HOBBY, c -> {
			c.user().put("hobby_list", marks(Data.HOBBIES, c.param("tags", "")));
			return true;
		});
		s.on(RequestUrl.USER_DREAM, c -> marks(Data.DREAMS, null));
		s.on(RequestUrl.UPDATE_USER_DREAM, c -> {
			c.user().put("dream_list", marks(Data.DREAMS, c.param("tags", "")));
			return true;
		});
		s.on(RequestUrl.GET_OFTEN_PLACE, c -> String.join(",", Data.OFTEN_PLACES));
		s.on(RequestUrl.ADD_OFTEN_PLACE, c -> {
			String places = c.param("place_list", "");
			c.user().put("place_list", new ArrayList<String>(places.isEmpty() ? new ArrayList<String>() : Arrays.asList(places.split(","))));
			return true;
		});
		s.on(RequestUrl.GET_LIFE_PICS, c -> {
			Row user = db.user(c.param("u_id"));
			return user == null ? new ArrayList<String>() : user.list("pic_list");
		});
		s.on(RequestUrl.ADD_LIFE_PICS, c -> {
			List<String> pics = c.user().list("pic_list");
			for (String pic : c.param("pics", "").split(",")) {
				if (pics.size() >= MAX_PICS) {
					throw new Fail("100009", "最多" + MAX_PICS + "张照片");
				}
				if (!pic.isEmpty()) {
					pics.add(pic);
				}
			}
			return true;
		});
		s.on(RequestUrl.DELETE_LIFE_PICS, c -> c.user().list("pic_list").remove(c.param("pic")));
		s.on(RequestUrl.GET_PERSON_INFO, c -> {
			String me = c.uid();
			Row user = db.user(c.param("u_id"));
			if (user == null) {
				throw new Fail("100015", "用户不存在");
			}
			String uid = user.s("u_id");
			List<Row> tags = new ArrayList<Row>();
			for (Row given : db.where("user_tag", "u_id", uid)) {
				tags.add(db.first("label", "t_id", given.s("t_id")));
			}
			Row friend = friendship(db, me, uid);
			return new Row("user_info", user.copy(), "pic_list", user.list("pic_list"), "hobby_list", labels(user.list("hobby_list")),
					"dream_list", labels(user.list("dream_list")), "place_list", labels(user.list("place_list")), "tag_list", tags,
					"liked_count", db.where("like", "like_u_id", uid).size(), "is_liked", db.first("like", "u_id", me, "like_u_id", uid) != null,
					"is_friend", friend != null && "1".equals(friend.s("is_pass")), "server_time", db.now());
		});
		s.on(RequestUrl.GET_USER_TAGS, c -> db.table("label"));
		s.on(RequestUrl.GET_USER_ADD_TAG, c -> {
			String tag = c.param("tag", "");
			if (!tag.isEmpty() && db.first("label", "tag", tag) == null) {
				db.insert("label", new Row("t_id", db.id(), "tag", tag));
			}
			return !tag.isEmpty();
		});
		s.on(RequestUrl.USER_LIKE, c -> {
			Row like = db.first("like", "u_id", c.uid(), "like_u_id", c.param("u_id"));
			if (like != null) {
				db.table("like").remove(like);
				return false;
			}
			db.insert("like", new Row("u_id", c.uid(), "like_u_id", c.param("u_id")));
			return true;
		});
		s.on(RequestUrl.USER_FRIEND_ADD, c -> {
			String me = c.uid(), uid = c.param("u_id");
			if (db.user(uid) == null || uid.equals(me)) {
				return false;
			}
			if (friendship(db, me, uid) == null) {
				db.insert("friend", new Row("u_id", me, "f_u_id", uid, "is_pass", "0", "time", db.time()));
			}
			return true;
		});
		s.on(RequestUrl.GET_NEW_FRIEND, c -> {
			List<Row> asks = new ArrayList<Row>();
			for (Row ask : db.where("friend", "f_u_id", c.uid())) {
				asks.add(friend(db, ask.s("u_id"), ask));
			}
			return asks;
		});
		s.on(RequestUrl.FRIEND_PASS, c -> {
			Row ask = db.first("friend", "u_id", c.param("u_id"), "f_u_id", c.uid());
			if (ask == null) {
				throw new Fail("100008", "好友请求不存在");
			}
			if ("1".equals(c.param("pass"))) {
				ask.put("is_pass", "1");
			} else {
				db.table("friend").remove(ask);
			}
			return true;
		});
		s.on(RequestUrl.GET_FRIEND_LIST, c -> {
			String me = c.uid();
			List<Row> friends = new ArrayList<Row>();
			for (Row link : db.where("friend", "is_pass", "1")) {
				if (me.equals(link.s("u_id")) || me.equals(link.s("f_u_id"))) {
					friends.add(friend(db, me.equals(link.s("u_id")) ? link.s("f_u_id") : link.s("u_id"), link));
				}
			}
			return Db.page(friends, c.intParam("page", 1), 10);
		});
	}

	/** All the marks of a list ({tag_id, tag_name}; ids from 1), or just those whose ids are in the comma list. */
	private static List<Row> marks(String[] names, String ids) {
		List<Row> marks = new ArrayList<Row>();
		List<String> chosen = ids == null ? null : Arrays.asList(ids.split(","));
		for (int i = 0; i < names.length; i++) {
			if (chosen == null || chosen.contains("" + (i + 1))) {
				marks.add(new Row("tag_id", "" + (i + 1), "tag_name", names[i]));
			}
		}
		return marks;
	}

	/** Marks or place names as labels ({t_id, tag}). */
	private static List<Row> labels(List<Object> items) {
		List<Row> labels = new ArrayList<Row>();
		for (Object item : items) {
			labels.add(item instanceof Row ? new Row("t_id", ((Row) item).s("tag_id"), "tag", ((Row) item).s("tag_name")) : new Row("tag", item));
		}
		return labels;
	}

	private static Row friendship(Db db, String a, String b) {
		Row link = db.first("friend", "u_id", a, "f_u_id", b);
		return link != null ? link : db.first("friend", "u_id", b, "f_u_id", a);
	}

	private static Row friend(Db db, String uid, Row link) {
		Row row = db.user(uid).copy("u_id", "u_nickname", "u_sex", "u_avatar");
		row.put("is_pass", "1".equals(link.s("is_pass")));
		return row;
	}
}
