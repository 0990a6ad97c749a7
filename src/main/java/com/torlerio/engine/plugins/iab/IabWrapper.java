/*
 * Connects native code to a billing client. The public calls load product details, list owned
 * purchases, start a purchase or consume one. Each checks the client first, then queues a
 * BillingAction through runWhenReady. runWhenReady runs the action on the UI thread at once if
 * connected, or after connectBilling's setup callback reports code 0, and calls onFailure if setup
 * fails. Results go back to native code through the static native methods, each with its own
 * numeric codes. setupSkus must run before getIapsInfo, and getIapsInfo must fill skuDetails
 * before makeIap can find a product. When native code turns verification on and a RemSec has been
 * configured, purchases are checked by it before they are reported.
 */
package com.torlerio.engine.plugins.iab;

import android.util.Log;

import com.torlerio.engine.AWMainActivity;
import com.android.billingclient.api.b_2;
import com.android.billingclient.api.c;
import com.android.billingclient.api.d;
import com.android.billingclient.api.e;
import com.android.billingclient.api.i;
import com.android.billingclient.api.m;
import com.android.billingclient.api.n;
import com.android.billingclient.api.o;
import com.android.billingclient.api.p;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

@SuppressWarnings({"unused", "unchecked"})
public class IabWrapper extends AWMainActivity.LifecycleListener {

    // Package-visible so ConsumeAction can use it. Set in onCreate, and cleared in onDestroy only
    // when b() returns true.
    b_2 billingClient;
    private static IabWrapper instance;
    // Set to true when setup reports code 0, and to false by the listener's no-argument callback.
    // runWhenReady starts a new connection whenever it is false.
    private boolean connected;

    // Product ids sent with each details query. setupSkus replaces this list rather than adding to
    // it.
    private ArrayList<String> skus = new ArrayList<>();
    // Keyed by each entry's c() value. Filled by skuDetailsListener and read by makeIap. This
    // class adds or overwrites entries but never removes them.
    private HashMap<String, n> skuDetails = new HashMap<>();

    // Null until setupVerifyServer runs. While it is null, purchases are reported as unverified.
    private RemSec verifier;

    // Maps a purchase update to onIapDone calls. Code 0 sends each purchase to verifyPurchase.
    // Otherwise each purchase is reported with verified and sandbox false: code 1 gives 3, code 7
    // gives 2, and any other code gives 1. For example, two purchases with code 7 produce two
    // onIapDone(2, ...) calls. A null or empty list produces a single call with null data: 3 when
    // the code is 1, otherwise 1.
    private final m purchaseListener = new m() {
        @Override
        public void a(e billingResult, List<i> purchases) {
            if (purchases != null && purchases.size() > 0) {
                switch (billingResult.a()) {
                    case 0:
                        for (i purchase : purchases) {
                            verifyPurchase(purchase.e(), purchase.c());
                        }
                        break;

                    case 1:
                        for (i purchase : purchases) {
                            onIapDone(3, purchase.e(), purchase.c(), false, false);
                        }
                        break;

                    case 7:
                        for (i purchase : purchases) {
                            onIapDone(2, purchase.e(), purchase.c(), false, false);
                        }
                        break;

                    default:
                        for (i purchase : purchases) {
                            onIapDone(1, purchase.e(), purchase.c(), false, false);
                        }
                        break;
                }
            } else {
                onIapDone(billingResult.a() == 1 ? 3 : 1, null, null, false, false);
            }
        }
    };

    // A result code other than 0 reports 201 with an empty array. Otherwise every entry is cached
    // and all of them are reported together with code 200. The price is a() divided by 1,000,000,
    // formatted with two decimals in the default locale. For example, 1990000 becomes 1.99, or
    // 1,99 in locales that use a decimal comma.
    private final p skuDetailsListener = new p() {
        @Override
        public void a(e brCallback, List<n> skuDetailsList) {
            if (brCallback.a() != 0) {
                passIapInfo(201, new IapInfo[0]);
                return;
            }
            IapInfo[] infos = new IapInfo[skuDetailsList.size()];
            for (int i = 0; i < skuDetailsList.size(); i++) {
                n details = skuDetailsList.get(i);
                skuDetails.put(details.c(), details);
                String price = String.format(Locale.getDefault(), "%.2f", (double) details.a() / 1000000);
                infos[i] = new IapInfo(details.c(), price, details.b());
            }
            passIapInfo(200, infos);
        }
    };

    private IabWrapper() {
    }

    public static synchronized IabWrapper getInstance() {
        if (instance == null) {
            instance = new IabWrapper();
        }
        return instance;
    }

    @SuppressWarnings("WeakerAccess")
    public void consume(final String sku, String purchaseToken, final long id) {
        // If any precondition fails, 101 is reported for the given sku and id, and nothing else
        // happens.
        if (getActivity() == null || billingClient == null || !billingClient.b() || sku == null || sku.isEmpty()) {
            onConsumed(101, sku, id);
            return;
        }

        // With no token, the token is looked up by sku and consume is called again with it, so the
        // checks above run a second time. If no token is found, 101 is reported.
        if (purchaseToken == null || purchaseToken.isEmpty()) {
            queryPurchaseToken(sku, new TokenCallback() {
                @Override
                public void onSuccess(String token) {
                    consume(sku, token, id);
                }

                @Override
                public void onError() {
                    onConsumed(101, sku, id);
                }
            });

            return;
        }

        runWhenReady(new ConsumeAction(IabWrapper.this, purchaseToken, sku, id));

    }

    @SuppressWarnings("WeakerAccess")
    public void getIapsInfo() {
        if (getActivity() == null || billingClient == null || !billingClient.b()) {
            passIapInfo(201, new IapInfo[0]);
            return;
        }

        // Queries details for every id in skus with type inapp. The answer arrives in
        // skuDetailsListener. If setup fails, 201 is reported with no entries.
        runWhenReady(new BillingAction() {

            public void run() {
                o.b_2 params = o.c();
                params.a("inapp");
                params.a(skus);
                o s = params.a();
                billingClient.a(s, skuDetailsListener);
            }

            public void onFailure() {
                passIapInfo(201, new IapInfo[0]);
            }
        });
    }

    public void getPurchases() {
        if (getActivity() == null || billingClient == null || !billingClient.b()) {
            Log.e("IabWrapper", "getActivity() == null || mBillingClient == null || !mBillingClient.isReady()");
            passPreviousPurchaseInfo(301, new PurchaseInfo[0]);
            return;
        }

        runWhenReady(new BillingAction() {
            public void onFailure() {
                passPreviousPurchaseInfo(301, new PurchaseInfo[0]);
            }

            public void run() {
                // This call returns the owned-purchase list directly. A code other than 0 gives
                // 301, and an empty list gives 300, both with no entries.
                final i.a_2 response = billingClient.a("inapp");

                final List<i> purchases = response.b();
                if (response.c() != 0) {
                    passPreviousPurchaseInfo(301, new PurchaseInfo[0]);
                } else if (purchases.size() == 0) {
                    passPreviousPurchaseInfo(300, new PurchaseInfo[0]);
                } else {
                    // Filtering and verification run on a new thread, so passPreviousPurchaseInfo
                    // is called from that thread rather than from the UI thread.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            ArrayList<PurchaseInfo> infos = new ArrayList<>(purchases.size());
                            for (int i = 0; i < purchases.size(); i++) {
                                i brPurchase = purchases.get(i);
                                // Only entries whose b() equals 1 are kept. Others are skipped
                                // without any report.
                                if (brPurchase.b() == 1) {
                                    PurchaseInfo info = new PurchaseInfo(brPurchase.e(), brPurchase.c());
                                    if (doUseVerification() && verifier != null) {
                                        final RemSec.VerifyResult result = verifier.verifyPurchase(brPurchase.e(), brPurchase.c());
                                        // A single verification result of 101 ends the whole scan
                                        // with 301 and an empty array, dropping any purchases
                                        // already accepted.
                                        if (result.resultCode == 101) {
                                            passPreviousPurchaseInfo(301, new PurchaseInfo[0]);
                                            return;
                                        }
                                        if (result.sandbox) {

                                        }
                                        infos.add(info);
                                    } else {
                                        infos.add(info);
                                    }
                                }
                            }
                            // Reports 300 even when every entry was filtered out, in which case
                            // the array is empty.
                            passPreviousPurchaseInfo(300, infos.toArray(new PurchaseInfo[0]));
                        }
                    }).start();
                }
            }
        });
    }

    public void makeIap(final String sku) {
        if (getActivity() == null || billingClient == null || !billingClient.b() || sku == null || sku.isEmpty()) {
            onIapDone(1, sku, null, false, false);
            return;
        }

        // Only products returned by an earlier getIapsInfo can be bought. An unknown sku reports
        // code 1 with no signature.
        final n details = skuDetails.get(sku);
        if (details == null) {
            onIapDone(1, sku, null, false, false);
            return;
        }

        runWhenReady(new BillingAction() {
            public void run() {
                d.b_2 params = d.j();
                params.a(details);
                d flowParams = params.a();
                // Starts the purchase flow on the current activity. The result arrives later in
                // purchaseListener, not here.
                billingClient.a(getActivity(), flowParams);
            }

            public void onFailure() {
                onIapDone(1, details.c(), null, false, false);
            }
        });


    }

    @Override
    public void onCreate() {
        super.onCreate();
        b_2.b_3 builder = b_2.a(getActivity());
        builder.b();
        builder.a(purchaseListener);
        billingClient = builder.a();
        // Connects with no pending action, so a successful setup here only sets connected.
        connectBilling(null);
    }

    @Override
    public synchronized void onDestroy() {
        // The client is ended and dropped only when b() returns true. instance is cleared in every
        // case, so the next getInstance creates a new wrapper.
        if (billingClient != null && billingClient.b()) {
            billingClient.a();
            billingClient = null;
        }
        super.onDestroy();
        instance = null;
    }

    @SuppressWarnings("WeakerAccess")
    public void setupSkus(String[] skus) {
        // Copies the array, so later changes to the caller's array do not affect queries. A null
        // array throws NullPointerException from Arrays.asList.
        this.skus = new ArrayList<>(Arrays.asList(skus));
    }

    @SuppressWarnings("WeakerAccess")
    public void setupVerifyServer(String[] keys, String code1, String code2) {
        // Each call replaces the previous verifier with a newly configured one.
        verifier = new RemSec();
        verifier.configure(keys, code1, code2);
    }

    // Starts a client connection and listens for the result. Code 0 sets connected and posts
    // onReady to the UI thread. Any other code calls onReady.onFailure directly, on whatever
    // thread delivers the callback. The no-argument callback clears connected, so the next
    // runWhenReady reconnects.
    private void connectBilling(final BillingAction onReady) {
        billingClient.a(new c() {
            @Override
            public void a(e billingResult) {
                String message = "Setup finished. Response code: " + billingResult.a();
                if (billingResult.a() == 0) {
                    connected = true;
                    if (onReady != null) getActivity().runOnUiThread(onReady);
                } else {
                    if (onReady != null) onReady.onFailure();
                }
            }

            @Override
            public void a() {
                connected = false;
            }
        });
    }

    // Every BillingAction passes through here, so its run method always runs on the UI thread.
    // With no connection, each call starts its own connect and waits for that setup to finish.
    private void runWhenReady(BillingAction action) {
        if (connected) {
            getActivity().runOnUiThread(action);
        } else {
            connectBilling(action);
        }
    }

    private void queryPurchaseToken(final String sku, final TokenCallback callback) {
        if (callback == null) return;
        if (sku == null || sku.isEmpty()) {
            callback.onError();
            return;
        }

        runWhenReady(new BillingAction() {
            @Override
            public void run() {
                // Asks the client for inapp purchase records and takes b() from the first record
                // whose d() equals sku. A non-zero code, a null or empty list, no matching record,
                // or an empty value all call onError.
                billingClient.a("inapp", new com.android.billingclient.api.l() {
                    @Override
                    public void a(e billingResult, List<com.android.billingclient.api.k> list) {
                        if (billingResult.a() != 0 || list == null || list.isEmpty()) {
                            callback.onError();
                            return;
                        }
                        for (com.android.billingclient.api.k purchase : list) {
                            if (purchase.d().equals(sku)) {
                                String token = purchase.b();
                                if (token == null || token.isEmpty()) {
                                    callback.onError();
                                } else {
                                    callback.onSuccess(token);
                                }
                                return;
                            }
                        }
                        callback.onError();
                    }
                });
            }

            @Override
            public void onFailure() {
                callback.onError();
            }
        });
    }

    // Every path reports result code 0. Only a successful remote check sets isVerified to true and
    // passes on its sandbox flag. A verification error, or verification being off, reports the
    // purchase as unverified.
    private void verifyPurchase(final String purchaseData, final String signature) {
        if (doUseVerification() && verifier != null) {
            verifier.verifyPurchaseAsync(purchaseData, signature, new RemSec.VerifyListener() {
                @Override
                public void onVerifyOk(String orderId, boolean sandbox) {
                    onIapDone(0, purchaseData, signature, true, sandbox);
                }

                @Override
                public void onVerifyError(int code) {
                    onIapDone(0, purchaseData, signature, false, false);
                }
            });
        } else {
            onIapDone(0, purchaseData, signature, false, false);
        }
    }

    // Implemented in native code and checked for each purchase to decide whether verification
    // runs.
    private native boolean doUseVerification();

    private static synchronized native void onIapDone(int resultCode, String purchaseData, String dataSignature, boolean isVerified, boolean inSandboxMode);

    static synchronized native void onConsumed(int resultCode, String sku, long itemId);

    private static synchronized native void passIapInfo(int resultCode, IapInfo[] iaps);

    private static synchronized native void passPreviousPurchaseInfo(int resultCode, PurchaseInfo[] infos);

    // A Runnable that is run on the UI thread once billing is connected. onFailure is called in
    // its place when setup fails.
    interface BillingAction extends Runnable {
        void onFailure();
    }

    private interface TokenCallback {
        void onSuccess(String token);

        void onError();
    }
}
