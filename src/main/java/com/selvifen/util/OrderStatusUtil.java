package com.selvifen.util;

import com.selvifen.model.status.PassengerStausModel;

import java.text.ParseException;

/**
 * Status texts of a carpool order by o_status: 0 waiting for a driver, 1 to pay (15 minutes), 2
 * paid and waiting to board, 3 boarded; -2 route timed out, -3 payment timed out, -4/-5 the
 * passenger cancelled before/after paying, -6 the driver cancelled, -7 no longer valid,
 * -8 payment failed, -9 cancelled by customer service, -10 cancel awaiting the driver, -11
 * cancelled; -100 the driver's route timed out. Drivers' screens colour their text by the words
 * "15分钟"/"乘客已支付" and "取消拼车".
 */
public class OrderStatusUtil {

	public static PassengerStausModel getPassengerOrderDetailStatusModel(String startOffTime, int o_status)
			throws ParseException {
		return getPassengerOrderDetailStatusModel(startOffTime, o_status, String.valueOf(System.currentTimeMillis()));
	}

	/** Boarding can be confirmed from 15 minutes before start-off, while the order is paid (2). */
	public static PassengerStausModel getPassengerOrderDetailStatusModel(String startOffTime, int o_status,
			String serverTime) throws ParseException {
		DateUtil.getDate(startOffTime);
		PassengerStausModel model = new PassengerStausModel();
		model.setBtnName(o_status == 3 ? "已上车" : "确认上车");
		String desc;
		switch (o_status) {
		case 0: desc = "正在为您寻找车主"; break;
		case 1: desc = "车主已接单，请在15分钟内完成支付"; break;
		case 2:
			model.setEnabled(TimeUtil.getRestTimeWaittingGetOn(startOffTime, serverTime) <= 0);
			desc = model.isEnabled() ? "上车后请点击确认上车，车费将支付给车主" : "车主将在出发时间前后15分钟内到达，请准时上车";
			break;
		case 3: desc = "您已上车，拼车成功"; break;
		case -1: desc = "没有匹配到路线"; break;
		case -2: desc = "拼车超时，路线已取消"; break;
		case -3: desc = "订单支付超时，拼车已取消"; break;
		case -4: desc = "您已取消待支付订单"; break;
		case -5: desc = "您已取消已支付订单，车费将退回"; break;
		case -6: desc = "车主已取消订单"; break;
		case -7: desc = "订单已失效"; break;
		case -8: desc = "订单支付失败"; break;
		case -9: desc = "客服已取消订单"; break;
		case -10: desc = "已申请取消，等待车主确认"; break;
		case -11: desc = "拼车已取消"; break;
		default: desc = "订单状态异常"; break;
		}
		model.setDescTip(desc);
		return model;
	}

	public static String getDriverOrderDetailDescriptionWithOrderTimeAndOrderStatus(String startOffTime, int o_status,
			String serverTime) throws ParseException {
		DateUtil.getDate(startOffTime);
		switch (o_status) {
		case 0: return "乘客正在等待您接单";
		case 1: return "等待乘客支付，乘客需在15分钟内完成支付";
		case 2: return TimeUtil.getRestTime(startOffTime, serverTime) > 0 ? "乘客已支付，等待上车" : "乘客已支付，已到出发时间，请接乘客上车";
		case 3: return "乘客已上车，拼车成功";
		case -2: return "乘客的路线已超时";
		case -3: return "乘客支付超时，已取消拼车";
		case -4: return "乘客在支付前取消拼车";
		case -5: return "乘客在支付后取消拼车";
		case -6: return "您已取消拼车";
		case -7: return "该订单已失效";
		case -8: return "乘客支付失败，已取消拼车";
		case -9: return "客服已取消拼车";
		case -10: return "乘客申请取消订单，等待您确认";
		case -11: return "双方已确认取消拼车";
		case -100: return "发布的路线已经超时了";
		default: return "";
		}
	}
}
