/*
 * Round-trips profile, social and car data through the stub server. One user writes data, which is
 * then read back through statistics, the user center and friend lists, partly from a second user's
 * view. Because login() replaces the app's user, the order of the login calls decides whose
 * session each request runs under.
 */
package com.selvifen.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.selvifen.model.CarInfo;
import com.selvifen.model.Friend;
import com.selvifen.model.User;
import com.selvifen.model.UserCenter;
import com.selvifen.model.UserStatistics;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

import stubserver.CarApi;

public class ProfileAndCarTest extends ServerTestBase {
	@Test
	public void profileRoundTrip() throws Exception {
		final User me = login("13700000001");
		// The values asserted below show where the positional fields land: sex "2", the nickname,
		// age "28" and hometown. Every other field is passed blank.
		call(cb -> ServerDataAccessUtil.updateUserInfo("2", "", "张", "3", "", "", "", "", "28", "", "", "成都", cb));
		assertTrue(ServerDataParseUtil.updateUserHobby(call(cb -> ServerDataAccessUtil.updateUserHobby("1,3", cb))));
		// The hobby query returns 8 entries, while statistics below report only the 2 saved ids
		// "1,3".
		assertEquals(8, ServerDataParseUtil.userHobby(call(cb -> ServerDataAccessUtil.userHobby(cb))).size());
		String places = ServerDataParseUtil.getOftenPlace(call(cb -> ServerDataAccessUtil.getOftenPlace(cb)));
		// Takes the first and third of the comma-separated places the server offers; for example,
		// "a,b,c" gives "a,c". Exactly those two come back in place_list, in that order.
		final String two = places.split(",")[0] + "," + places.split(",")[2];
		assertEquals("true", ServerDataParseUtil.uploadOftenPlace(call(cb -> ServerDataAccessUtil.addOftenPlace(two, cb))));
		assertTrue(ServerDataParseUtil.addLifePics(call(cb -> ServerDataAccessUtil.addLifePics(me.getU_id(), "http://a/1.jpg", cb))));
		UserStatistics stats = ServerDataParseUtil.getUserStatistics(call(cb -> ServerDataAccessUtil.getUserStatistics("1", me.getU_id(), cb)));
		assertEquals("张", stats.getU_nickname());
		assertEquals("2", stats.getU_sex());
		assertEquals("28", stats.getU_age());
		assertEquals("成都", stats.getU_hometown());
		assertEquals(2, stats.getHobby_list().size());
		assertEquals(Arrays.asList(two.split(",")), stats.getPlace_list());

		final User other = login("13700000002");
		// The second user likes the first user and sends a friend request. The center then shows
		// one like and is_liked, while is_friend stays false because the request is not yet
		// passed.
		assertTrue(ServerDataParseUtil.userLike(call(cb -> ServerDataAccessUtil.userLike(me.getU_id(), cb))));
		assertTrue(ServerDataParseUtil.userFriendAdd(call(cb -> ServerDataAccessUtil.userFriendAdd(me.getU_id(), cb))));
		UserCenter center = ServerDataParseUtil.getUserCenter(call(cb -> ServerDataAccessUtil.getPersonInfo(me.getU_id(), cb)));
		assertEquals("张", center.getUser_info().getU_nickname());
		assertEquals(1, center.getLiked_count());
		assertTrue(center.is_liked());
		assertFalse(center.is_friend());
		assertEquals(2, center.getHobby_list().size());
		assertEquals(Arrays.asList("http://a/1.jpg"), center.getPic_list());

		login("13700000001");
		List<Friend> asks = ServerDataParseUtil.getFriendList(call(cb -> ServerDataAccessUtil.getNewFriend(cb)));
		assertEquals(other.getU_id(), asks.get(0).getU_id());
		assertFalse(asks.get(0).isPass());
		// Back as the first user, accepting the request makes the pending entry a passed friend,
		// and the friend list then holds exactly one.
		assertTrue(ServerDataParseUtil.userFriendPass(call(cb -> ServerDataAccessUtil.friend_pass(true, other.getU_id(), false, cb))));
		List<Friend> friends = ServerDataParseUtil.getFriendList(call(cb -> ServerDataAccessUtil.getFriendList("1", "1", cb)));
		assertEquals(1, friends.size());
		assertTrue(friends.get(0).isPass());
	}

	@Test
	public void carRoundTrip() throws Exception {
		User owner = login("13700000003");
		// Only the car picture, plate, colour and model get values here. The other arguments are
		// null or empty.
		call(cb -> ServerDataAccessUtil.updateUserInfo(null, null, null, null, "http://a/car.jpg", "京A12345", "白色", "大众朗逸", "", null, null, "", cb));
		call(cb -> ServerDataAccessUtil.userDriverCheck("http://a/travel.jpg", "http://a/drive.jpg", cb));
		List<CarInfo> cars = ServerDataParseUtil.getCarInfoList(call(cb -> ServerDataAccessUtil.getCarInfoList(cb)));
		assertEquals(1, cars.size());
		assertEquals("京A12345", cars.get(0).getCar_num());
		// After the driver check request the first car lists with status "1". CarApi.review then
		// writes the review outcome for the owner straight into the database.
		assertEquals("1", cars.get(0).getStatus());
		CarApi.review(server.db, owner.getU_id(), true, null);

		final CarInfo second = new CarInfo();
		second.setCar_num("京B54321");
		second.setCar_model("丰田卡罗拉");
		second.setCar_color("黑色");
		second.setCar_pic("http://a/car2.jpg");
		second.setTravelcard_pic("http://a/travel2.jpg");
		ServerDataParseUtil.modifyCarInfo(call(cb -> ServerDataAccessUtil.addTwoCarInfo(second, cb)));
		cars = ServerDataParseUtil.getCarInfoList(call(cb -> ServerDataAccessUtil.getCarInfoList(cb)));
		assertEquals(2, cars.size());
		// After the second car is added, the reviewed first car reads "2" and the new one "1". The
		// list keeps insertion order, which the ids taken next depend on.
		assertEquals("2", cars.get(0).getStatus());
		assertEquals("1", cars.get(1).getStatus());
		final String secondId = cars.get(1).getId(), firstId = cars.get(0).getId();
		// Making the second car the default switches the plate shown in statistics. After the
		// first car is deleted, the one car left is marked default.
		ServerDataParseUtil.setDefaultCar(call(cb -> ServerDataAccessUtil.setDefaultCar(secondId, cb)));
		UserStatistics stats = ServerDataParseUtil.getUserStatistics(call(cb -> ServerDataAccessUtil.getUserStatistics("2", owner.getU_id(), cb)));
		assertEquals("京B54321", stats.getU_car_num());
		assertEquals("2", stats.getU_is_driver_check());
		ServerDataParseUtil.deleteCarInfo(call(cb -> ServerDataAccessUtil.deleteCarInfo(firstId, cb)));
		cars = ServerDataParseUtil.getCarInfoList(call(cb -> ServerDataAccessUtil.getCarInfoList(cb)));
		assertEquals(1, cars.size());
		assertEquals("1", cars.get(0).getIs_default());
	}
}
