// Server stand-in (for the app's own server): the fixed content it ships.
package stubserver;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

class Data {
	/** The start image (served at /files/start.png): a placeholder, a white disc on blue. */
	static byte[] startImage() throws IOException {
		BufferedImage image = new BufferedImage(360, 640, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(new Color(0x2B95E9));
		g.fillRect(0, 0, 360, 640);
		g.setColor(Color.WHITE);
		g.fillOval(100, 240, 160, 160);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}

	/** type, title, image, page */
	static final String[][] BANNERS = {
			{"1", "上下班拼车，一路同行", "", "http://www.carpool.example/banner/passenger.html"},
			{"1", "邀请好友得优惠券", "", "http://www.carpool.example/banner/invite.html"},
			{"2", "顺路接单，分担油费", "", "http://www.carpool.example/banner/owner.html"},
			{"2", "车主认证指南", "", "http://www.carpool.example/banner/verify.html"}};

	/** time, text (newest first) */
	static final String[][] MESSAGES = {
			{"2016-05-20 09:00:00", "城际拼车上线了，出城也能拼车。"},
			{"2016-05-01 09:00:00", "五一假期拼车出行，请提前发布行程。"},
			{"2016-04-15 09:00:00", "欢迎使用拼车，新用户注册即送优惠券。"}};

	/** type (1 a passenger says, 2 an owner says), score, text, time, passenger (name, sex, trips), owner (name, sex, trips, car) */
	static final String[][] STORIES = {
			{"1", "5", "车主准时又热情，每天上班不用挤地铁了。", "2016-05-18 08:40:00", "王", "1", "36", "李", "1", "120", "大众朗逸"},
			{"1", "5", "车里很干净，一路聊得很开心。", "2016-05-16 19:10:00", "赵", "2", "12", "陈", "1", "58", "丰田卡罗拉"},
			{"1", "4", "路上有点堵，车主还是准点把我送到了。", "2016-05-12 18:30:00", "刘", "2", "7", "周", "2", "33", "本田飞度"},
			{"2", "5", "乘客很守时，上车地点也好找。", "2016-05-17 08:20:00", "孙", "1", "20", "吴", "1", "88", "别克英朗"},
			{"2", "5", "顺路带同事上班，油费省了一半。", "2016-05-11 07:55:00", "郑", "2", "15", "冯", "1", "64", "日产轩逸"}};

	/** name, address, kind, city, latitude, longitude (Baidu coordinates) */
	static final String[][] PLACES = {
			{"海淀创业园", "北京市海淀区中关村东路", "房地产", "北京市", "39.9840", "116.3170"},
			{"中关村第一小学", "北京市海淀区科学院南路", "教育培训", "北京市", "39.9810", "116.3220"},
			{"知春路快捷酒店", "北京市海淀区知春路", "酒店", "北京市", "39.9770", "116.3290"},
			{"五道口美食街", "北京市海淀区成府路", "美食", "北京市", "39.9930", "116.3380"},
			{"望京科技园", "北京市朝阳区望京街", "房地产", "北京市", "39.9960", "116.4810"},
			{"望京实验学校", "北京市朝阳区花家地街", "教育培训", "北京市", "39.9850", "116.4700"},
			{"国贸商务酒店", "北京市朝阳区建国门外大街", "酒店", "北京市", "39.9090", "116.4670"},
			{"国贸小吃城", "北京市朝阳区光华路", "美食", "北京市", "39.9130", "116.4610"},
			{"回龙观家园", "北京市昌平区回龙观西大街", "房地产", "北京市", "40.0750", "116.3350"},
			{"陆家嘴花园", "上海市浦东新区陆家嘴环路", "房地产", "上海市", "31.2400", "121.5070"},
			{"张江高科学校", "上海市浦东新区张江路", "教育培训", "上海市", "31.2080", "121.5960"},
			{"徐家汇美食广场", "上海市徐汇区漕溪北路", "美食", "上海市", "31.1950", "121.4420"}};

	static final String[] OFTEN_PLACES = {"中关村", "五道口", "望京", "国贸", "回龙观", "西二旗", "上地", "亦庄", "通州", "天通苑"};
	static final String[] HOBBIES = {"旅游", "音乐", "电影", "运动", "美食", "阅读", "摄影", "游戏"};
	static final String[] DREAMS = {"环游世界", "买房", "创业", "学一门乐器", "养一只狗", "跑一次马拉松"};
	/** the impression labels one can give */
	static final String[] TAGS = {"准时", "热情", "车技好", "车内整洁", "健谈", "有礼貌", "安静", "守信"};

	/** redeemable code, money, source */
	static final String[][] COUPON_CODES = {{"VV2016", "10", "兑换码"}, {"PINCHE5", "5", "兑换码"}};
	/** what a share (per day), an invitation and a rating earn */
	static final String SHARE_COUPON = "5", INVITE_COUPON = "5", RATING_COUPON = "5";
	static final int COUPON_DAYS = 30;

	/** share_title, share_content, share_url, share_image, share_remark */
	static final String[] INVITE_SHARE = {"一起拼车上下班", "我在用拼车上下班，注册填我的手机号，我们都得优惠券。",
			"http://www.carpool.example/share.html", "http://cdn.carpool.example/share.png", "每邀请一位好友注册得5元优惠券"};
}
