package com.selvifen.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.selvifen.driver.pinche.DriverAcceptPincheActivity;
import com.selvifen.driver.pinche.DriverStatusListToActivity;
import com.selvifen.driver.pinche.EvaluateBothInDriverActiivity;
import com.selvifen.driver.pinche.PrompteAboutPassengerActivity;
import com.selvifen.passenger.pinche.PassengerActivity;
import com.selvifen.passenger.pinche.PassengerPayActivity;
import com.selvifen.passenger.pinche.PassengerPincheSuccessActivity;
import com.selvifen.passenger.pinche.PassengerWaitingForGetOnActivity;
import com.selvifen.passenger.pinche.PayFailActivity;

import java.util.List;

/**
 * Moves an order screen to the screen of the order's status (o_status, see OrderStatusUtil): the
 * current screen stays while the status is one of its own ("stay"); otherwise the status's screen
 * opens with the same extras (o_id, r_id) and the current one closes. Statuses without a screen of
 * their own go to the order hub.
 */
public class JumpUtil {

	public static void passengerJumpTarget(Activity activity, List<String> stay, String o_status, Bundle bundle) {
		Class<?> target;
		if ("1".equals(o_status)) {
			target = PassengerPayActivity.class;
		} else if ("2".equals(o_status)) {
			target = PassengerWaitingForGetOnActivity.class;
		} else if ("3".equals(o_status)) {
			target = PassengerPincheSuccessActivity.class;
		} else if (isCancelled(o_status)) {
			target = PayFailActivity.class;
		} else {
			target = PassengerActivity.class;
		}
		jump(activity, stay, o_status, bundle, target);
	}

	public static void driverJumpTarget(Activity activity, List<String> stay, String o_status, Bundle bundle) {
		Class<?> target;
		if ("0".equals(o_status)) {
			target = DriverAcceptPincheActivity.class;
		} else if ("1".equals(o_status) || "2".equals(o_status) || isCancelled(o_status)) {
			target = PrompteAboutPassengerActivity.class;
		} else if ("3".equals(o_status)) {
			target = EvaluateBothInDriverActiivity.class;
		} else {
			target = DriverStatusListToActivity.class;
		}
		jump(activity, stay, o_status, bundle, target);
	}

	/** Payment timed out, cancelled before or after payment, by the driver or by customer service. */
	private static boolean isCancelled(String o_status) {
		return "-3".equals(o_status) || "-4".equals(o_status) || "-5".equals(o_status) || "-6".equals(o_status)
				|| "-9".equals(o_status);
	}

	private static void jump(Activity activity, List<String> stay, String o_status, Bundle bundle, Class<?> target) {
		if (o_status == null || stay.contains(o_status)) {
			return;
		}
		Logger.d("JumpUtil", activity.getClass().getSimpleName() + " -> " + target.getSimpleName() + " for o_status " + o_status);
		activity.startActivity(new Intent(activity, target).putExtras(bundle));
		activity.finish();
	}
}
