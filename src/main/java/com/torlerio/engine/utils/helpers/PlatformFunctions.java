/*
 * Groups device queries and platform actions behind one shared instance: version, locale, device
 * and network information, text rendered to bitmaps, and intents for stores, social pages, SMS,
 * mail and sharing. Nearly every method goes through getActivity() from the
 * AWMainActivity.LifecycleListener base, so calls depend on that activity being available.
 * onDestroy drops the singleton, so the next getInstance builds a fresh one. Clipboard and dialog
 * work is posted to the UI thread, while intent launches run on the caller's thread.
 */
package com.torlerio.engine.utils.helpers;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.provider.Settings;
import android.util.Log;
import androidx.core.content.FileProvider;

import com.torlerio.engine.AWMainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;
import java.util.Locale;

public class PlatformFunctions extends AWMainActivity.LifecycleListener
{
	public static final String TAG = "PlatformFunctions";
	private static PlatformFunctions instance;

	private PlatformFunctions() {}

	// Singleton stuff
	public static synchronized PlatformFunctions getInstance()
	{
		// Synchronized together with onDestroy, so creation and teardown cannot interleave across
		// threads.
		if (instance == null)
			instance = new PlatformFunctions();
		return instance;
	}

	@Override
	public synchronized void onDestroy()
	{
		super.onDestroy();
		instance = null;
	}

	/**
	 * Only the first character changes; "samsung" becomes "Samsung" and the rest is untouched.
	 */
	private String capitalizeFirst(String _str)
	{
		if (_str == null || _str.length() == 0)
			return "";

		char firstChar = _str.charAt(0);
		if (Character.isUpperCase(firstChar))
			return _str;
		else
			return Character.toUpperCase(firstChar) + _str.substring(1);
	}


	/**
	 * The font shrinks one unit at a time from startFontSize until the text fits maxWidth or
	 * minFontSize is reached; if it still does not fit, the text is cut down with an ellipsis.
	 * Returns null for empty text; the bitmap is ALPHA_8, so color supplies only its alpha.
	 */
	public static android.graphics.Bitmap drawText(String text, int maxWidth, int startFontSize, int minFontSize, int color)
	{
		if (text.isEmpty())
			return null;

		Paint p = new Paint();
		p.setAntiAlias(true);
		p.setColor(color);
		Rect bounds = new Rect();
		int textSize = startFontSize + 1;
		do
		{
			p.setTextSize(--textSize);
			p.getTextBounds(text, 0, text.length(), bounds);
		}
		while(bounds.width() > maxWidth && textSize > minFontSize);

		// Each pass drops the last two characters and appends an ellipsis, a net loss of one
		// character after the first pass: "abcdef" becomes "abcd…" and then "abc…". At most two
		// characters are left untruncated.
		while (text.length() > 2 && bounds.width() > maxWidth)
		{
			text = text.substring(0, text.length() - 2) + "\u2026"; // 2026 - HORIZONTAL ELLIPSIS
			p.getTextBounds(text, 0, text.length(), bounds);
		}

		// Width includes bounds.left, and the baseline sits bounds.bottom above the bottom edge,
		// so descenders fit inside the bitmap.
		Bitmap b = Bitmap.createBitmap(bounds.width() + bounds.left, bounds.height(), Bitmap.Config.ALPHA_8);
		Canvas c = new Canvas(b);
		c.drawText(text, 0, b.getHeight() - bounds.bottom, p);
		return b;
	}


	public void copyToClipboard(final String text)
	{
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				ClipboardManager clipboard = (ClipboardManager)getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
				ClipData clip = ClipData.newPlainText("", text);
				clipboard.setPrimaryClip(clip);
			}
		});
	}

	public String getAdvertisingId()
	{
		// Returns the Settings.Secure ANDROID_ID, with an empty string in place of null.
		String androidId = Settings.Secure.getString(getActivity().getContentResolver(), Settings.Secure.ANDROID_ID);
		if (androidId == null)
			androidId = "";
		return androidId;
	}

	public String getAppVersion()
	{
		return getAppVersionName();
	}

	public int getAppVersionCode()
	{
		// 0 is returned if the package lookup fails.
		int versionCode = 0;
		try
		{
			versionCode = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionCode;
		}
		catch (PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
		}
		return versionCode;
	}

	public String getAppVersionName()
	{
		// "1.0" is returned if the package lookup fails.
		String versionName = "1.0";
		try
		{
			versionName = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(),0).versionName;
		}
		catch (PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
		}
		return versionName;
	}

	public String getCurrentLocale()
	{
		// Country code of the default locale, not its language.
		return Locale.getDefault().getCountry();
	}

	public String getDeviceName()
	{
		String manufacturer = Build.MANUFACTURER;
		String model = Build.MODEL;
		// Avoids repeating the maker: manufacturer "Google" with model "Google Pixel" gives
		// "Google Pixel", while "samsung" with "SM-G960F" gives "Samsung SM-G960F".
		if (model.startsWith(manufacturer))
		{
			return capitalizeFirst(model);
		}
		else
		{
			return capitalizeFirst(manufacturer) + " " + model;
		}
	}

	public String getLanguageCode()
	{
		String language = Locale.getDefault().getLanguage();
		// Only the exact zh_TW locale maps to "zt"; other Chinese locales stay "zh".
		if ("zh".equals(Locale.getDefault().getLanguage()) && "zh_TW".equals(Locale.getDefault().toString()))
			language = "zt";

		return language;
	}

	public String getSystemVersion()
	{
		return Build.VERSION.RELEASE;
	}

	public boolean isAppInstalled(String packageName)
	{
		boolean installed = false;
		try
		{
			// Lookup failure is the only signal for absence; the returned info is not used.
			getActivity().getPackageManager().getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
			installed = true;
		}
		catch (PackageManager.NameNotFoundException e)
		{
			installed = false;
		}
		return installed;
	}

	public boolean isInternetActive()
	{
		ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		// No active network or a disconnected one both report false.
		return  activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}

	public void openFacebookPage(String facebookId, String facebookUrl)
	{
		Intent facebookIntent = null;
		try
		{
			PackageInfo packageInfo = getActivity().getPackageManager().getPackageInfo("com.facebook.katana", 0);
			// The app-specific URI is used only when the app is installed and enabled; the version
			// check selects between its two URI forms, and every other case falls back to the web
			// page.
			if (packageInfo.applicationInfo.enabled)
			{
				String uri = packageInfo.versionCode >= 3002850 ? "fb://facewebmodal/f?href=https://www.facebook.com/" + facebookUrl : "fb://page/" + facebookId;
				facebookIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
			}
		}
		catch (PackageManager.NameNotFoundException e)
		{
		}

		if (facebookIntent == null)
			facebookIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/" + facebookUrl));

		try
		{
			getActivity().startActivity(facebookIntent);
		}
		catch (ActivityNotFoundException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Unlike openFacebookPage, no ActivityNotFoundException is caught here, so it reaches the
	 * caller.
	 */
	public void openStore(String androidPackage)
	{
		Intent marketIntent = new Intent(Intent.ACTION_VIEW);
		marketIntent.setData(Uri.parse("market://details?id=" + androidPackage));
		getActivity().startActivity(marketIntent);
	}

	public void openTwitterPage(String userId)
	{
		// Any failure opening the app scheme falls back to the web profile page.
		try
		{
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("twitter://user?user_id=" + userId));
			getActivity().startActivity(intent);
		}
		catch (Exception e)
		{
			try
			{
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/intent/user?user_id=" + userId));
				getActivity().startActivity(intent);
			}
			catch (ActivityNotFoundException e1)
			{
				e1.printStackTrace();
			}
		}
	}

	public void openUrl(String url)
	{
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse(url));
		getActivity().startActivity(intent);
	}

	public void sendSms(String phoneNumber, String body)
	{
		Intent smsIntent = new Intent(Intent.ACTION_VIEW);
		smsIntent.setData(Uri.parse("smsto:" + phoneNumber));
		smsIntent.putExtra("address", phoneNumber);
		smsIntent.putExtra("sms_body", body);
		// exit_on_sent is an extra some messaging apps read to return after sending.
		smsIntent.putExtra("exit_on_sent", true);
		try
		{
			getActivity().startActivity(smsIntent);
		}
		catch (ActivityNotFoundException e)
		{
			showSimpleAlert("SMS", "Can't send SMS from this device", "Ok");
		}
	}

	public void setNotificationsEnabled(boolean _val)
	{
		// Stored in the private preferences file named after AWMainActivity under
		// notifications_enabled; apply writes asynchronously.
		SharedPreferences sharedPrefs = getActivity().getSharedPreferences(AWMainActivity.class.getSimpleName(), Context.MODE_PRIVATE);
		sharedPrefs.edit().putBoolean("notifications_enabled", _val).apply();
	}

	public void shareMessage(String filename, String subject, byte[] jpgData)
	{
		File imageFileToShare = null;
		try
		{
			// The data is written to image.png in the app's external files directory, overwriting
			// the previous share on each call. The FileProvider authority must match a provider
			// declared with packageName plus ".fileprovider", or getUriForFile throws.
			imageFileToShare = new File(getActivity().getExternalFilesDir(null), "image.png");
			FileOutputStream outputStream = new FileOutputStream(imageFileToShare);
			outputStream.write(jpgData);
			outputStream.close();
		}
		catch (Exception e) { Log.e(PlatformFunctions.TAG, "Error writing share image"); return; }

		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("image/png");
		intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + ".fileprovider", imageFileToShare));
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		intent.putExtra(Intent.EXTRA_TEXT, filename);

		getActivity().startActivity(Intent.createChooser(intent, "Share"));
	}

	public void shareTwitter(String body, byte[] jpgData)
	{
		File imageToShare;
		try
		{
			imageToShare = new File(getActivity().getExternalFilesDir(null), "image.png");
			FileOutputStream outputStream = new FileOutputStream(imageToShare);
			outputStream.write(jpgData);
			outputStream.close();
		}
		catch (Exception e)
		{
			Log.e(PlatformFunctions.TAG, "Error writing share image");
			return;
		}

		// Prepared as the fallback: a web tweet URL carrying the URL-encoded body, used when no
		// matching app handles the send.
		Intent intent = new Intent();
		intent.putExtra(Intent.EXTRA_TEXT, body);
		intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + ".fileprovider", imageToShare));
		intent.setAction(Intent.ACTION_VIEW); // ACTION_VIEW
		try
		{
			intent.setData(Uri.parse("https://twitter.com/intent/tweet?text=" + URLEncoder.encode(body, "UTF-8")));
		}
		catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
		}

		try
		{
			Intent tweetIntent = new Intent(Intent.ACTION_SEND);
			tweetIntent.setType("image/*");
			tweetIntent.putExtra(Intent.EXTRA_TEXT, body);
			tweetIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + ".fileprovider", imageToShare));
			tweetIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			PackageManager pm = getActivity().getPackageManager();
			List<ResolveInfo> lract = pm.queryIntentActivities(tweetIntent, PackageManager.MATCH_DEFAULT_ONLY);
			boolean resolved = false;
			// Targets the first resolved activity whose class name contains "twitter"; otherwise
			// the web intent above is launched.
			for (ResolveInfo ri : lract)
			{
				if (ri.activityInfo.name.contains("twitter"))
				{
					tweetIntent.setClassName(ri.activityInfo.packageName, ri.activityInfo.name);
					resolved = true;
					break;
				}
			}

			if (resolved)
				getActivity().startActivity(tweetIntent);
			else
				getActivity().startActivity(intent);
		}
		catch (ActivityNotFoundException e)
		{
			// Started outside a handler, so a failure here reaches the caller.
			getActivity().startActivity(intent);
			Log.e(PlatformFunctions.TAG, "You don't seem to have twitter installed on this device");
		}
	}

	public void showMailClient(String email, String subject, String text)
	{
		Intent email_intent = new Intent(android.content.Intent.ACTION_SEND);
		email_intent.setType("message/rfc822");
		email_intent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{email});
		email_intent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
		email_intent.putExtra(android.content.Intent.EXTRA_TEXT, text);

		getActivity().startActivity(Intent.createChooser(email_intent, "Send Email"));
	}

	public void showSimpleAlert(String a_title, String a_message, String a_positiveButtonLabel)
	{
		// Built on the caller's thread but shown on the UI thread, so this can be called from any
		// thread.
		final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(a_title);
		builder.setMessage(a_message);
		builder.setPositiveButton(a_positiveButtonLabel, new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which) { dialog.dismiss(); }
		});

		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				builder.show();
			}
		});
	}

	public void vibrate(long duration, int force)
	{
		Vibrator vibrator = (Vibrator)getActivity().getSystemService(Context.VIBRATOR_SERVICE);
		if (vibrator == null)
			return;

		// Before API 26 amplitude is unsupported, so force is ignored; from API 26 values outside
		// 1 to 255 use the device default amplitude.
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.O)
		{
			vibrator.vibrate(duration);
		}
		else
		{
			if(force < 1 || force > 255)
				force = VibrationEffect.DEFAULT_AMPLITUDE;
			vibrator.vibrate(VibrationEffect.createOneShot(duration, force));
		}
	}
}
