/*
 * Builds each dialog fragment, attaches its listener, packs its texts into an argument Bundle and
 * shows it through the activity's support fragment manager. Every public method ends in the
 * private show, which takes alternating key and value strings after the Bundle, and the dialogs
 * read those keys. The plain question dialog wraps the caller's listener so the dialog is
 * dismissed before the caller hears of the click.
 */
package com.selvifen.util;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;

import com.selvifen.view.CancelAlertFragmentDialog;
import com.selvifen.view.SelviFenDialog;
import com.selvifen.view.SelviFenInfoDialog;
import com.selvifen.view.SelviFenTipsDialog;
import com.selvifen.view.UserCenterLabelsDialog;

import java.util.ArrayList;
import java.util.List;

/** Shows the app's dialogs; a null text hides its part. */
public class VVDialogUtil {

	/**
	 * texts must hold key and value pairs, since an odd count throws
	 * ArrayIndexOutOfBoundsException on the last key. The fragment tag is the dialog's simple
	 * class name, for example "SelviFenTipsDialog".
	 */
	private static void show(FragmentActivity activity, DialogFragment dialog, Bundle args, String... texts) {
		for (int i = 0; i < texts.length; i += 2) {
			args.putString(texts[i], texts[i + 1]);
		}
		dialog.setArguments(args);
		dialog.show(activity.getSupportFragmentManager(), dialog.getClass().getSimpleName());
	}

	/** A message with one button. */
	public static void showTipsExample(FragmentActivity activity, String content, String ok, SelviFenTipsDialog.DialogListener listener) {
		// Delegates with a null cancel text, so only the ok button is shown.
		showTipsExample(activity, content, null, ok, listener);
	}

	/** A message with a cancel and an ok button; ok tells the listener. */
	public static void showTipsExample(FragmentActivity activity, String content, String cancel, String ok,
			SelviFenTipsDialog.DialogListener listener) {
		SelviFenTipsDialog dialog = new SelviFenTipsDialog();
		dialog.setListener(listener);
		show(activity, dialog, new Bundle(), "content", content, "cancel", cancel, "ok", ok);
	}

	/** Lines of information under a title, with one ok button. */
	public static void showInfoDialogExample(FragmentActivity activity, String title, String ok, List<String> messages,
			SelviFenInfoDialog.DialogListener listener) {
		// The list method takes messages before ok, unlike this one. A null cancel leaves a single
		// button.
		showListInfoExample(activity, title, messages, ok, null, listener);
	}

	public static void showListInfoExample(FragmentActivity activity, String title, List<String> messages, String ok, String cancel,
			SelviFenInfoDialog.DialogListener listener) {
		SelviFenInfoDialog dialog = new SelviFenInfoDialog();
		dialog.setListener(listener);
		Bundle bundle = new Bundle();
		// The messages are copied into an ArrayList because putStringArrayList accepts only that
		// type.
		bundle.putStringArrayList("messages", new ArrayList<String>(messages));
		show(activity, dialog, bundle, "title", title, "ok", ok, "cancel", cancel);
	}

	/** A question; either button closes it and tells the listener. */
	public static void showDialogExample(FragmentActivity activity, String title, String message, String ok, String cancel,
			final SelviFenDialog.DialogListener listener) {
		final SelviFenDialog dialog = new SelviFenDialog();
		// Dismissing inside the wrapper means callers need not close the dialog themselves.
		// listener must not be null, since both buttons call it.
		dialog.setListener(new SelviFenDialog.DialogListener() {
			@Override
			public void onSure() {
				dialog.dismiss();
				listener.onSure();
			}

			@Override
			public void onCancel() {
				dialog.dismiss();
				listener.onCancel();
			}
		});
		show(activity, dialog, new Bundle(), "title", title, "message", message, "ok", ok, "cancel", cancel);
	}

	public static void showCancelAlertDialog(FragmentActivity activity, String title, String message, String ok, String cancel,
			CancelAlertFragmentDialog.DialogListener listener) {
		CancelAlertFragmentDialog dialog = new CancelAlertFragmentDialog();
		dialog.setListener(listener);
		show(activity, dialog, new Bundle(), "title", title, "message", message, "ok", ok, "cancel", cancel);
	}

	public static void showLabelList(FragmentActivity activity, String title, ArrayList<String> labels,
			UserCenterLabelsDialog.DialogListener listener) {
		UserCenterLabelsDialog dialog = new UserCenterLabelsDialog();
		dialog.setListener(listener);
		Bundle bundle = new Bundle();
		// The labels go in as a Serializable rather than as a string list, so the dialog must read
		// them back under "labels" the same way.
		bundle.putSerializable("labels", labels);
		show(activity, dialog, bundle, "title", title);
	}
}
