/*
 * Verifies in-app purchases against remote servers whose replies are RSA-signed. configure must
 * succeed first: it parses the public key and stores the configuration id and a shuffled list of
 * non-empty server addresses. verifyPurchase posts the id, product, token and a fresh random salt
 * to each server in turn, retrying server-side failures. sendVerifyRequest accepts a reply only
 * when its trailing signature, echoed salt and first purchase entry all match. verifyPurchaseAsync
 * runs the same check on a new thread and reports through VerifyListener.
 */
package com.torlerio.engine.plugins.iab;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

class RemSec
{
	private PublicKey publicKey;
	private ArrayList<String> servers = new ArrayList<>();
	private String configId = "";

	public static interface VerifyListener
	{
		void onVerifyOk(String payload, boolean sandbox);
		void onVerifyError(int errorCode);
	}

	/**
	 * Result code 0 carries payload and sandbox flag; -1 marks a retryable server failure, 100 a
	 * rejected or unreadable reply, 101 an HTTP or network failure, 102 missing configuration or
	 * arguments.
	 */
	static class VerifyResult
	{
		final int resultCode;
		final String payload;
		final boolean sandbox;

		VerifyResult(int errorCode)
		{
			resultCode = errorCode;
			payload = "";
			sandbox = false;
		}

		VerifyResult(String pl, boolean sb)
		{
			resultCode = 0;
			payload = pl;
			sandbox = sb;
		}
	}

	/**
	 * State is cleared before validation, so a failed call leaves the object unconfigured rather
	 * than half set. Returns false for an empty id, an unparseable key, or no non-empty address.
	 */
	boolean configure(String[] serverAddresses, String base64PublicKey, String configurationId)
	{
		servers.clear();
		publicKey = null;
		configId = "";

		if (TextUtils.isEmpty(configurationId))
			return false;

		try
		{
			publicKey = parsePublicKey(base64PublicKey);
			configId = configurationId;
		}
		catch (Exception e)
		{
			return false;
		}

		for (String address : serverAddresses)
		{
			if (!TextUtils.isEmpty(address))
				servers.add(address);
		}

		if (servers.isEmpty())
		{
			publicKey = null;
			configId = "";
			return false;
		}

		Collections.shuffle(servers);

		return true;
	}

	/**
	 * The reply is a body followed by a 256-byte SHA256withRSA signature over it; for a 300-byte
	 * reply, bytes 0 to 43 are checked against bytes 44 to 299. Exceptions are logged and count as
	 * failure.
	 */
	private boolean verifySignature(byte[] data)
	{
		boolean _result = false;
		try
		{
			Signature verifier = Signature.getInstance("SHA256withRSA");
			verifier.initVerify(publicKey);
			verifier.update(data, 0, data.length - 256);
			_result = verifier.verify(data, data.length - 256, 256);
		}
		catch (Exception _e)
		{
			Log.e("RemSec", "verifySignature: " + _e.getMessage());
		}
		return _result;
	}

	private VerifyResult sendVerifyRequest(String serverAddress, String postData, String productId, String salt)
	{
		HttpURLConnection connection = null;
		try
		{
			URL url = new URL(serverAddress);
			connection = (HttpURLConnection) url.openConnection();
			connection.setDoOutput(true);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-Type", "application/json");

			// The body is read fully into a buffer sized by Content-Length.
			connection.setFixedLengthStreamingMode(postData.length());
			OutputStream out = connection.getOutputStream();
			out.write(postData.getBytes());

			int responseCode = connection.getResponseCode();
			// server-side failures: -1 lets the caller retry
			if (responseCode >= 500 && responseCode < 505 || responseCode == 581)
				return new VerifyResult(-1);

			if (responseCode != HttpURLConnection.HTTP_OK)
				return new VerifyResult(101);

			byte[] buffer = new byte[connection.getContentLength()];

			int bytesToRead = buffer.length;
			int offset = 0;
			while (bytesToRead > 0)
			{
				int read = connection.getInputStream().read(buffer, offset, bytesToRead);
				if (read == -1)
					return new VerifyResult(100);

				bytesToRead -= read;
				offset += read;
			}

			// the last 256 bytes of the response are the RSA signature
			boolean signatureOk = buffer.length >= 256 && verifySignature(buffer);

			if (!signatureOk)
				return new VerifyResult(100);

			JSONObject jsonObject = new JSONObject(new String(buffer, 0, buffer.length - 256));
			// The echoed salt ties the signed reply to this request, so a signed reply captured
			// from an earlier request fails here.
			if (!salt.equals(jsonObject.getString("salt")))
				return new VerifyResult(100);

			// Only the first iaps entry is checked; it must name the requested product with
			// quantity exactly 1.
			JSONObject iap = jsonObject.getJSONArray("iaps").getJSONObject(0);
			if (!productId.equals(iap.getString("id")) || iap.getInt("quantity") != 1)
				return new VerifyResult(100);

			String payload = iap.has("payload") ? iap.getString("payload") : "";
			boolean sandbox = jsonObject.optBoolean("sandbox", false);
			return new VerifyResult(payload, sandbox);
		}
		catch (IOException _e)
		{
			return new VerifyResult(101);
		}
		catch (JSONException _e)
		{
			return new VerifyResult(100);
		}
		catch (Exception _e)
		{
			return new VerifyResult(100);
		}
		finally
		{
			if (connection != null)
				connection.disconnect();
		}
	}

	/**
	 * Blocks for the whole network exchange and any retry pauses, so callers keep it off the UI
	 * thread.
	 */
	VerifyResult verifyPurchase(String productId, String purchaseToken)
	{
		if (servers == null || servers.isEmpty() || publicKey == null || configId == null || configId.isEmpty()
				|| productId == null || productId.isEmpty() || purchaseToken == null || purchaseToken.isEmpty())
		{
			return new VerifyResult(102);
		}

		// One salt per call, shared by every retry so any server's reply can be matched against
		// it.
		Random r = new SecureRandom();
		String salt = randomString(10, r);
		JSONObject postData = new JSONObject();
		try
		{
			postData.put("configId", configId);
			postData.put("productId", productId);
			postData.put("token", purchaseToken);
			postData.put("salt", salt);
		}
		catch (JSONException _e)
		{
			return new VerifyResult(102);
		}

		// Each server gets up to three attempts (t = 0, 1, 2), each followed by a 1200 to 1300 ms
		// pause; any result other than -1 returns at once. Two servers failing throughout cost six
		// requests and about 7.5 seconds before 101.
		serverLoop:
		for (String address : servers)
		{
			for (int t = 0; ; t++)
			{
				String attemptMessage = "trying (" + t + ") " + address;

				VerifyResult r_ = sendVerifyRequest(address, postData.toString(), productId, salt);
				if (r_.resultCode != -1)
					return r_;

				try
				{
					Thread.sleep(1000 + 200 + r.nextInt(101));
				}
				catch (InterruptedException _e)
				{
					// Interruption abandons every remaining server and falls through to 101.
					break serverLoop;
				}

				if (t >= 2)
					break;
			}
		}

		return new VerifyResult(101);
	}

	/**
	 * The listener is called on the worker thread; a null listener means no request is made.
	 */
	void verifyPurchaseAsync(final String productId, final String purchaseToken, final VerifyListener listener)
	{
		if (listener == null)
			return;

		new Thread(new Runnable() {
			@Override
			public void run() {
				VerifyResult result = verifyPurchase(productId, purchaseToken);
				if (result.resultCode == 0)
					listener.onVerifyOk(result.payload, result.sandbox);
				else
					listener.onVerifyError(result.resultCode);
			}
		}).start();
	}

	/**
	 * Each character is drawn uniformly from '!' to '~', 94 printable ASCII characters with no
	 * space.
	 */
	private String randomString(int targetStringLength, Random rng)
	{
		StringBuilder buffer = new StringBuilder(targetStringLength);
		while (targetStringLength-- > 0)
		{
			int randomLimitedInt = rng.nextInt('~' - '!' + 1) + '!'; // rng.nextInt(max - min + 1) + min
			buffer.append((char) randomLimitedInt);
		}
		return buffer.toString();
	}

	/**
	 * A malformed key spec becomes an IOException; configure catches it, and Base64 decoding
	 * errors, and returns false.
	 */
	private PublicKey parsePublicKey(String base64PublicKey) throws IOException
	{
		try
		{
			byte[] decodedKey = Base64.decode(base64PublicKey, Base64.DEFAULT);
			KeyFactory keyFactory = KeyFactory.getInstance("RSA");
			return keyFactory.generatePublic(new X509EncodedKeySpec(decodedKey));
		}
		catch (NoSuchAlgorithmException e) {
			throw new RuntimeException(e);
		}
		catch (InvalidKeySpecException e) {
			String msg = "Invalid key specification: " + e;
			throw new IOException(msg);
		}
	}
}
