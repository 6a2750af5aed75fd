/*
 * Each method wraps its input in an implicit intent with a URI (tel, the given link, mailto or
 * smsto) and starts it from the given activity.
 */
package com.lorvatia.winshang.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Hands a phone number, link, e-mail or text message to the system's apps.
 */
public class ActionUtil {

	public static void makeCall(Activity activity, String number) {
		// ACTION_DIAL opens the dialer with the number filled in; the user still places the call.
		activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number)));
	}

	public static void openUrl(Activity activity, String url) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}

	public static void sendEmail(Activity activity, String to, String subject, String body) {
		// ACTION_SENDTO with a mailto URI offers only e-mail apps; the subject and body travel as
		// extras.
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + to));
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		intent.putExtra(Intent.EXTRA_TEXT, body);
		activity.startActivity(intent);
	}

	public static void sendMessage(Activity activity, String number, String body) {
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + number));
		// The body goes in the "sms_body" extra, which messaging apps read to prefill the text.
		intent.putExtra("sms_body", body);
		activity.startActivity(intent);
	}
}
