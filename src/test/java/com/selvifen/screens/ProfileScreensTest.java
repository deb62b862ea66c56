/*
 * Exercises profile screens under Robolectric against the test server, using login, start, click,
 * call, waitFor, toast and next from ScreenTestBase. Seed data is sent through
 * ServerDataAccessUtil calls made as one user before login switches to the user whose screen is
 * opened. Results are read back from the views and from server.db rows, lists and uploaded files.
 * Camera shots are simulated by writing a 64x48 JPEG where the capture intent asks, which
 * isThePhoto later tells apart by size. Clearing server.db.sessions simulates an expired session,
 * and several tests check that the screen shows the refusal and keeps its earlier state.
 */
package com.selvifen.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.Adapter;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.comotech.vv.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selvifen.ScreenTestBase;
import com.selvifen.MyBeautifulPhotos.MyBeautifulPhotosActivity;
import com.selvifen.MyBeautifulPhotos.ShowBigPhotoActivity;
import com.selvifen.activity.MainActivity;
import com.selvifen.common.RequestUrl;
import com.selvifen.friend.CarPoolFriendActivity;
import com.selvifen.friend.NewCarpoolFriendActivity;
import com.selvifen.model.CarInfo;
import com.selvifen.model.User;
import com.selvifen.server.ServerDataAccessUtil;
import com.selvifen.server.ServerDataParseUtil;
import com.selvifen.user.activity.DreamsActivity;
import com.selvifen.user.activity.InterestActivity;
import com.selvifen.user.activity.ModifyCarInfoActivity;
import com.selvifen.user.activity.PersonInfoActivity;
import com.selvifen.user.activity.UserInfoActivity;
import com.selvifen.util.CropImageUtil;
import com.selvifen.util.PreferencesService;
import com.selvifen.view.SelviFenTipsDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

import stubserver.Row;

/** Profile screens: hobbies and dreams, the photo wall, a car's details, friend requests, another's profile. */
public class ProfileScreensTest extends ScreenTestBase {

	@Test
	public void hobbiesAndDreamsPickedAreStored() throws Exception {
		User me = login("13800000001");
		// Both screens run the same flow: tap the second tile, save, and expect exactly that one
		// tag stored under the given key.
		pickAndSave(InterestActivity.class, me, "hobby_list", "音乐");
		pickAndSave(DreamsActivity.class, me, "dream_list", "买房");
	}

	private void pickAndSave(Class<? extends Activity> screenClass, User me, String key, String name) throws Exception {
		// The screen is started with a null intent. The grid fills from the server, so the wait
		// for more than two children makes sure child 1 exists before it is read.
		Activity screen = start(screenClass, null);
		final GridView grid = (GridView) screen.findViewById(R.id.gridView);
		waitFor(() -> grid.getChildCount() > 2);
		TextView mark = (TextView) grid.getChildAt(1);
		assertEquals(name, mark.getText().toString());
		mark.performClick();
		// Both calls expect the same success toast, so clearing the recorded toasts keeps the
		// second screen's wait from being met by the first one's toast.
		org.robolectric.shadows.ShadowToast.reset();
		click(screen, R.id.title_tv_right);
		waitFor(() -> "保存成功".equals(toast()));
		List<Row> stored = server.db.user(me.getU_id()).list(key);
		assertEquals(1, stored.size());
		assertEquals(name, stored.get(0).s("tag_name"));
	}

	@Test
	public void photoUploadedToTheWall() throws Exception {
		User me = login("13800000002");
		// Uploads need the token this fetch stores in preferences, and the screen is opened only
		// once it is non-empty.
		CropImageUtil.getInstance().getNetQiNiuToken();
		waitFor(() -> !PreferencesService.getInstance(RuntimeEnvironment.getApplication()).getString("token").isEmpty());
		MyBeautifulPhotosActivity screen = start(MyBeautifulPhotosActivity.class, null);
		final GridView wall = (GridView) screen.findViewById(R.id.gv);
		// An empty wall holds a single child, the add tile.
		waitFor(() -> wall.getChildCount() == 1);
		ComponentName camera = new ComponentName("camera.app", "camera.app.Camera");
		// Registering an activity for ACTION_IMAGE_CAPTURE lets the screen's camera intent
		// resolve, so the screen can start it and next() can return it.
		shadowOf(screen.getPackageManager()).addActivityIfNotPresent(camera);
		IntentFilter capture = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
		capture.addCategory(Intent.CATEGORY_DEFAULT);
		shadowOf(screen.getPackageManager()).addIntentFilterForActivity(camera, capture);
		wall.performItemClick(wall.getChildAt(0), 0, 0); // a tap on the add tile beside its image
		assertNull(next(screen)); // opens no photo viewer
		View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		menu.findViewById(R.id.tv_cancel).performClick(); // but the photo source menu
		wall.getChildAt(0).findViewById(R.id.id_item_image).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_camera).performClick();
		Intent shot = next(screen);
		File photo = takePhoto(shot);
		// The result carries null data because the photo is already at the EXTRA_OUTPUT path. The
		// screen then uploads it, and the new photo comes first in the wall.
		shadowOf(screen).receiveResult(shot, Activity.RESULT_OK, null);
		waitFor(() -> wall.getChildCount() == 2);
		// The stored URL is BASE_URL + "/files/" + the file's local path, and the same string is
		// the first tile's tag.
		assertEquals(RequestUrl.BASE_URL + "/files/" + photo.getPath(), server.db.user(me.getU_id()).list("pic_list").get(0));
		assertTrue(server.db.files.get(photo.getPath()).length > 0);
		assertEquals(RequestUrl.BASE_URL + "/files/" + photo.getPath(), wall.getChildAt(0).getTag());
		// made the avatar once the session has run out: the server's refusal is shown, not a success
		wall.performItemClick(wall.getChildAt(0), 0, 0);
		ShowBigPhotoActivity big = start(ShowBigPhotoActivity.class, next(screen));
		// The avatar URL is read before the sessions are cleared, so the check below can show that
		// a refused change leaves it as it was.
		String avatar = PreferencesService.getInstance(big).getString("avatar_url");
		server.db.sessions.clear();
		big.findViewById(R.id.iv_big_photo).performLongClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_camera).performClick();
		waitFor(() -> "session无效或用户不存在".equals(toast()));
		assertTrue(!big.isFinishing());
		assertEquals(avatar, PreferencesService.getInstance(big).getString("avatar_url"));
	}

	@Test
	public void avatarPickedOnTheProfilePage() throws Exception {
		User me = login("13800000010");
		PreferencesService.getInstance(RuntimeEnvironment.getApplication()).putBoolean("isLogin", true);
		MainActivity main = start(MainActivity.class, new Intent());
		// isLogin is set beforehand, and the main screen's avatar opens the profile page. That
		// page must have the upload token before its face image is tapped.
		click(main, R.id.img_avatar);
		PersonInfoActivity profile = start(PersonInfoActivity.class, next(main));
		waitFor(() -> !PreferencesService.getInstance(profile).getString("token").isEmpty());
		click(profile, R.id.iv_Face);
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_photograph).performClick();
		Intent shot = next(profile);
		takePhoto(shot);
		shadowOf(profile).receiveResult(shot, Activity.RESULT_OK, null);
		waitFor(() -> "上传头像成功".equals(toast()));
		String avatar = server.db.user(me.getU_id()).s("u_avatar");
		// The message argument prints the stored URL if it lacks the "/files/img_" prefix.
		assertTrue(avatar, avatar.startsWith(RequestUrl.BASE_URL + "/files/img_"));
		// Both the main screen's avatar and a freshly opened profile page must end up showing the
		// 64x48 bitmap instead of a default face.
		waitFor(() -> isThePhoto(main.findViewById(R.id.img_avatar))); // the side menu
		PersonInfoActivity again = start(PersonInfoActivity.class, new Intent());
		waitFor(() -> isThePhoto(again.findViewById(R.id.iv_Face)));
		// another photo once the session has run out: the server's refusal is shown, the avatar stays
		String stored = PreferencesService.getInstance(again).getString("avatar_url");
		server.db.sessions.clear();
		click(again, R.id.iv_Face);
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_photograph).performClick();
		Intent second = next(again);
		takePhoto(second);
		shadowOf(again).receiveResult(second, Activity.RESULT_OK, null);
		waitFor(() -> "session无效或用户不存在".equals(toast()));
		assertEquals(stored, PreferencesService.getInstance(again).getString("avatar_url"));
	}

	/** The camera writes a 64x48 photo where the intent asks. */
	private static File takePhoto(Intent shot) throws Exception {
		// The path comes from the EXTRA_OUTPUT Uri the screen put on the intent, so a screen that
		// omitted it would fail here. Only the size matters; the bitmap is blank.
		File photo = new File(((Uri) shot.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		FileOutputStream out = new FileOutputStream(photo);
		Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		return photo;
	}

	/** The image shows the 64x48 photo taken (the default faces are 24x24). */
	private static boolean isThePhoto(View image) {
		// This assumes the image holds a BitmapDrawable. The 64 by 48 check tells the shot apart
		// from the square default faces.
		Bitmap shown = ((BitmapDrawable) ((ImageView) image).getDrawable()).getBitmap();
		return shown.getWidth() == 64 && shown.getHeight() == 48;
	}

	@Test
	public void aFullWallOffersNoMoreUploads() throws Exception {
		final User me = login("13800000003");
		// Eight photos go in as URLs under /files/0.jpg to /files/7.jpg, and none are uploaded.
		for (int i = 0; i < 8; i++) {
			final String pic = RequestUrl.BASE_URL + "/files/" + i + ".jpg";
			call(cb -> ServerDataAccessUtil.addLifePics(me.getU_id(), pic, cb));
		}
		MyBeautifulPhotosActivity screen = start(MyBeautifulPhotosActivity.class, null);
		final GridView wall = (GridView) screen.findViewById(R.id.gv);
		waitFor(() -> wall.getAdapter() != null);
		// An empty wall showed one child for the add tile, so a count equal to the eight photos
		// means the tile is left out.
		assertEquals(8, wall.getAdapter().getCount()); // eight photos and no upload tile
	}

	@Test
	public void carDetailsModified() throws Exception {
		User owner = login("13800000004");
		// This seeds the car photo, plate, colour and model. The licence check adds the document
		// images, and the first parsed car, marked isFrom 1, is handed to the screen.
		call(cb -> ServerDataAccessUtil.updateUserInfo(null, null, null, null, "http://a/car.jpg", "京A12345", "白色", "大众朗逸", "", null, null, "", cb));
		call(cb -> ServerDataAccessUtil.userDriverCheck("http://a/travel.jpg", "http://a/drive.jpg", cb));
		CarInfo car = ServerDataParseUtil.getCarInfoList(call(cb -> ServerDataAccessUtil.getCarInfoList(cb))).get(0);
		car.setIsFrom(1);
		final ModifyCarInfoActivity screen = start(ModifyCarInfoActivity.class, new Intent().putExtra("carInfo", car));
		// The field shows the stored "京A12345" without its "京A" prefix.
		assertEquals("12345", text(screen, R.id.et_carNum));
		type(screen, R.id.et_carNum, "123");
		click(screen, R.id.btn);
		// A three-character plate is rejected with a toast before any confirmation appears.
		assertEquals("大侠，小V请您赏赐您的车牌号", toast());
		type(screen, R.id.et_carNum, "b5432");
		click(screen, R.id.btn);
		DialogFragment confirm = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("driverVerifyAgain");
		// "b5432" is upper-cased and given the "京A" prefix. The confirmation shows "京AB5432",
		// which is then stored with status reset to "1".
		assertEquals("车  牌  号：京AB5432", text(confirm.getView(), R.id.tv_carNumber));
		confirm.getView().findViewById(R.id.bt_right).performClick();
		waitFor(() -> screen.isFinishing());
		assertEquals("修改车辆信息成功", toast());
		Row stored = server.db.first("car", "u_id", owner.getU_id());
		assertEquals("京AB5432", stored.s("car_num"));
		assertEquals("1", stored.s("status"));
	}

	@Test
	public void friendRequestAccepted() throws Exception {
		final User me = login("13800000005");
		final NewCarpoolFriendActivity empty = start(NewCarpoolFriendActivity.class, null);
		// Before any request exists, the page shows its no-new-friend view.
		waitFor(() -> empty.findViewById(R.id.tv_no_new_friend).getVisibility() == View.VISIBLE);
		final User other = login("13800000006");
		// Two users send requests to the first: one with sex "2" and a surname, and a third user
		// who stays pending throughout.
		call(cb -> ServerDataAccessUtil.updateUserInfo("2", "", "王", "", "", "", "", "", "", "", "", "", cb));
		call(cb -> ServerDataAccessUtil.userFriendAdd(me.getU_id(), cb));
		final User third = login("13800000008");
		call(cb -> ServerDataAccessUtil.userFriendAdd(me.getU_id(), cb));
		login("13800000005");
		NewCarpoolFriendActivity screen = start(NewCarpoolFriendActivity.class, null);
		final PullToRefreshListView pulled = (PullToRefreshListView) screen.findViewById(R.id.lv_new_carpool_friend);
		final ListView list = pulled.getRefreshableView();
		waitFor(() -> row(list) != null);
		View row = row(list);
		assertEquals("王女士", text(row, R.id.tv_nick_name_new));
		row.findViewById(R.id.btn_pass).performClick();
		waitFor(() -> "已同意".equals(text(row(list), R.id.btn_pass)));
		// Accepting changes the row's button text and sets is_pass to "1" on the row from the
		// requester to this user.
		assertEquals("1", server.db.first("friend", "u_id", other.getU_id(), "f_u_id", me.getU_id()).s("is_pass"));
		// a long press on that first row deletes its request; the other one, still pending, moves up
		list.getOnItemLongClickListener().onItemLongClick(list, row(list), list.getPositionForView(row(list)), 0);
		// Idling the main looper lets the confirmation fragment from the long press attach before
		// the fragments are searched for it.
		shadowOf(Looper.getMainLooper()).idle();
		for (android.support.v4.app.Fragment f : screen.getSupportFragmentManager().getFragments()) {
			if (f instanceof SelviFenTipsDialog) {
				f.getView().findViewById(R.id.dialog_tv_ok_t).performClick();
			}
		}
		waitFor(() -> "删除成功".equals(toast()));
		assertNull(server.db.first("friend", "u_id", other.getU_id(), "f_u_id", me.getU_id()));
		// Deleting removes only the accepted request, and the third user's request stays at
		// is_pass "0".
		assertEquals("0", server.db.first("friend", "u_id", third.getU_id(), "f_u_id", me.getU_id()).s("is_pass"));
		// Idling again lets the list redraw, so the first row is now the pending request with its
		// unaccepted button text.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("同意", text(row(list), R.id.btn_pass));
		// each pull ends its refreshing, up as down, and when the session has run out too
		pull(pulled, true);
		waitFor(() -> !pulled.isRefreshing());
		server.db.sessions.clear();
		pull(pulled, false);
		waitFor(() -> !pulled.isRefreshing());
		assertEquals("session无效或用户不存在", toast());
		// Port 1 on loopback gives a failed connection, so the last pull covers the network-error
		// path.
		RequestUrl.BASE_URL = "http://127.0.0.1:1"; // no server to reach
		pull(pulled, false);
		waitFor(() -> !pulled.isRefreshing());
	}

	@Test
	public void friendListShowsAFriendOnceOnOpenAndResume() throws Exception {
		final User me = login("13800000011");
		final User other = login("13800000012");
		call(cb -> ServerDataAccessUtil.userFriendAdd(me.getU_id(), cb));
		login("13800000011");
		// This accepts the request from the other user, so both end up as friends before the list
		// is opened.
		call(cb -> ServerDataAccessUtil.friend_pass(true, other.getU_id(), false, cb));
		ActivityController<CarPoolFriendActivity> screen = Robolectric.buildActivity(CarPoolFriendActivity.class,
				new Intent().putExtra("PERSON_TYPE", "1")).setup();
		final ListView list = ((PullToRefreshListView) screen.get().findViewById(R.id.lv_carpool_friend)).getRefreshableView();
		assertEquals(1, settledRows(list));
		screen.pause().resume();
		assertEquals(1, settledRows(list));
	}

	/** The list's rows once its requests are answered (a row came and no more come for half a second). */
	private static int settledRows(ListView list) throws Exception {
		// Counts are read from the wrapped adapter so that the pull-to-refresh header and footer
		// are not counted. After the first row appears, the main looper is idled every 10 ms for
		// 500 ms so that a late duplicate load would show.
		final Adapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		waitFor(() -> rows.getCount() > 0);
		for (long end = System.currentTimeMillis() + 500; System.currentTimeMillis() < end; Thread.sleep(10)) {
			shadowOf(Looper.getMainLooper()).idle();
		}
		return rows.getCount();
	}

	/** The first request row shown (the pull-to-refresh list holds header and footer views too). */
	private static View row(ListView list) {
		// Only request rows contain btn_pass. The null returned when none is laid out is what
		// callers poll on with waitFor.
		for (int i = 0; i < list.getChildCount(); i++) {
			if (list.getChildAt(i).findViewById(R.id.btn_pass) != null) {
				return list.getChildAt(i);
			}
		}
		return null;
	}

	@Test
	public void anotherUsersProfileShown() throws Exception {
		final User other = login("13800000007");
		// Sex "2", the surname, age "26" and hometown go in as updateUserInfo's first, third,
		// ninth and twelfth arguments. A hobby and one wall photo are also added for this user.
		call(cb -> ServerDataAccessUtil.updateUserInfo("2", "", "李", "", "", "", "", "", "26", "", "", "成都", cb));
		call(cb -> ServerDataAccessUtil.updateUserHobby("2", cb));
		call(cb -> ServerDataAccessUtil.addLifePics(other.getU_id(), RequestUrl.BASE_URL + "/files/1.jpg", cb));
		login("13800000008");
		final UserInfoActivity screen;
		synchronized (server.db) { // the reply comes once the screen is drawn, as over a real network
			screen = start(UserInfoActivity.class, new Intent().putExtra("u_id", other.getU_id()).putExtra("person_type", "1"));
			// The screen is idled for 100 ms while the server's lock is still held, so it draws
			// before any reply arrives.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
		waitFor(() -> "李女士".equals(text(screen, R.id.person_info_name)));
		assertEquals("26", text(screen, R.id.person_info_age));
		// Hometown and hobby are each checked through the first label in their container.
		assertEquals("成都", label(screen, R.id.ll_hometown_container));
		assertEquals("音乐", label(screen, R.id.ll_hobby_container));
		assertEquals(1, ((GridView) screen.findViewById(R.id.gv_person_pics)).getAdapter().getCount());
	}

	@Test
	public void addingOneselfAsAFriendIsRefused() throws Exception {
		User me = login("13800000009");
		// The screen opens on the logged-in user's own profile. The profession text starting with
		// its label shows the profile has loaded before the add button is tapped.
		final UserInfoActivity screen = start(UserInfoActivity.class, new Intent().putExtra("u_id", me.getU_id()).putExtra("person_type", "1"));
		waitFor(() -> text(screen, R.id.person_info_profession).startsWith("行业"));
		click(screen, R.id.iv_add);
		waitFor(() -> "申请添加拼友失败".equals(toast()));
		// The refused request must leave the friend table empty.
		assertTrue(server.db.table("friend").isEmpty());
	}

	private static String text(Activity screen, int id) {
		// Searches the whole window, including any views outside the content area.
		return text(screen.getWindow().getDecorView(), id);
	}

	/** The text of the first label in a label container. */
	private static String label(Activity screen, int container) {
		return text(screen.findViewById(container), R.id.tv_lable);
	}
}
