/*
 * Tests IabWrapper against the billing stub b_2 and a local HTTP verify server. Engine callbacks
 * are awaited by polling while the main looper idles, because purchase and verification work
 * finishes off the main thread. The tests check product info and prices, buying, owned purchases
 * and consuming, each with its status codes. They also check that server verification runs only
 * when the engine config enables it, retries on server errors, fails at once on 404, and rejects
 * bad input before any request is sent.
 */
package com.torlerio.engine.plugins.iab;

import static org.junit.Assert.*;

import com.android.billingclient.api.b_2;
import com.garsavel.fastupgraded.MainActivity;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.torlerio.enginestub.Engine;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.security.KeyPairGenerator;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

@RunWith(RobolectricTestRunner.class)
public class IabWrapperTest {
    /**
     * Engine call names the wrapper reports to; nth looks these up.
     */
    private static final String DONE = "IabWrapper.onIapDone", INFO = "IabWrapper.passIapInfo",
            OWNED = "IabWrapper.passPreviousPurchaseInfo", CONSUMED = "IabWrapper.onConsumed";
    private ActivityController<MainActivity> c;
    private IabWrapper w;
    private HttpServer server;
    /**
     * A TreeMap keeps paths sorted, so toString is stable, e.g. "{/a=3, /b=3}". The server thread
     * writes to it and the test thread reads it, hence the lock.
     */
    private final Map<String, Integer> hits = new TreeMap<>();
    /**
     * StringBuffer is synchronized, so the server thread can append while the test reads.
     */
    private final StringBuffer requests = new StringBuffer();

    @Before
    public void setUp() {
        Engine.reset();
        b_2.reset();
        b_2.stock("coins", 990000, "EUR");
        // "none" is set up in setupSkus but never stocked, so the info below lists only coins and
        // gems.
        b_2.stock("gems", 12500000, "USD");
        c = Robolectric.buildActivity(MainActivity.class).setup();
        w = IabWrapper.getInstance();
        w.setupSkus(new String[] {"coins", "gems", "none"});
    }

    @After
    public void tearDown() {
        c.pause().stop().destroy();
        if (server != null) server.stop(0);
    }

    private static Object[] nth(String name, int n) throws InterruptedException {
        // Up to 400 rounds of 50 ms, about 20 seconds. Each round idles the main looper, so posted
        // callbacks run, and returns the arguments of the call at index n (counted from 0) once it
        // exists.
        for (int t = 0; t < 400; t++) {
            ShadowLooper.idleMainLooper();
            List<Engine.Call> calls = Engine.calls(name);
            if (calls.size() > n) return calls.get(n).args;
            Thread.sleep(50);
        }
        throw new AssertionError("no call " + n + " of " + name);
    }

    private Object[] buy(String sku) throws Exception {
        b_2.payable(sku);
        // Info is fetched first, since buying a product before its info is loaded fails, as
        // productsAndBuying shows.
        w.getIapsInfo();
        ShadowLooper.idleMainLooper();
        // The count of earlier purchase callbacks is taken first, so the wait below gets this
        // purchase's callback.
        int n = Engine.calls(DONE).size();
        w.makeIap(sku);
        return nth(DONE, n);
    }

    // /a, /b: 500; /gone: 404; /bad: 200 echoing salt and product, with 256 bytes that sign nothing.
    private String serve() throws Exception {
        // Port 0 lets the system pick a free port, which the returned base URL then carries.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::answer);
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    private void answer(HttpExchange ex) throws java.io.IOException {
        String p = ex.getRequestURI().getPath(), q = new String(ex.getRequestBody().readAllBytes());
        synchronized (hits) {
            hits.merge(p, 1, Integer::sum);
        }
        requests.append(q);
        byte[] b = new byte[0];
        try {
            // If the body is not JSON with salt and productId, b stays empty; only /bad sends b.
            JSONObject r = new JSONObject(q), iap = new JSONObject().put("quantity", 1);
            b = (new JSONObject().put("salt", r.getString("salt")).put("iaps",
                    new JSONArray().put(iap.put("id", r.getString("productId")))) + "x".repeat(256)).getBytes();
        } catch (Exception ignored) {
        }
        // A length of -1 sends no body; /bad sends exactly b.length bytes.
        ex.sendResponseHeaders(p.equals("/bad") ? 200 : p.equals("/gone") ? 404 : 500, p.equals("/bad") ? b.length : -1);
        if (p.equals("/bad")) ex.getResponseBody().write(b);
        ex.close();
    }

    private static String publicKey() throws Exception {
        // A fresh 2048-bit key is made on each call; its signatures are 256 bytes long.
        KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
        g.initialize(2048);
        return Base64.getEncoder().encodeToString(g.generateKeyPair().getPublic().getEncoded());
    }

    private RemSec verifier(String key, String id, String... urls) throws Exception {
        w.setupVerifyServer(urls, key, id);
        // The verifier is a private field built by setupVerifyServer, read by reflection so
        // verifyPurchase can be called directly.
        Field f = IabWrapper.class.getDeclaredField("verifier");
        f.setAccessible(true);
        return (RemSec) f.get(w);
    }

    @Test
    public void productsAndBuying() throws Exception {
        w.makeIap("coins");
        // Buying before info is loaded gives status 1 with the product id and no data.
        assertArrayEquals(new Object[] {1, "coins", null, false, false}, nth(DONE, 0));
        w.getIapsInfo();
        Object[] info = nth(INFO, 0);
        String s = info[0] + ":";
        for (IapInfo i : (IapInfo[]) info[1]) s += " " + i.mSku + " " + i.mPrice + " " + i.mCurrencyCode;
        // Info status 200. Prices are the stocked amounts over one million: 990000 gives 0.99 and
        // 12500000 gives 12.50.
        assertEquals("200: coins 0.99 EUR gems 12.50 USD", s);
        w.makeIap("gems");
        // An unpayable product gives status 3 with no product id.
        assertArrayEquals(new Object[] {3, null, null, false, false}, nth(DONE, 1));
        Object[] done = buy("coins");
        assertEquals("coins", new JSONObject((String) done[1]).getString("productId"));
        // Success is status 0, with purchase JSON that names the product, a signature string, and
        // both flags false.
        assertArrayEquals(new Object[] {0, done[1], "unsigned stand-in purchase", false, false}, done);
    }

    @Test
    public void clientNotReady() throws Exception {
        w.billingClient.a();
        w.getIapsInfo();
        w.getPurchases();
        // After billingClient.a(), info is expected to give 201 and owned purchases 301.
        assertEquals(201, nth(INFO, 0)[0]);
        assertEquals(301, nth(OWNED, 0)[0]);
    }

    @Test
    public void ownedPurchasesAndConsume() throws Exception {
        w.getPurchases();
        // With nothing bought, the status is 300 with an empty array.
        assertArrayEquals(new Object[] {300, new PurchaseInfo[0]}, nth(OWNED, 0));
        Object[] done = buy("coins");
        w.getPurchases();
        Object[] owned = nth(OWNED, 1);
        PurchaseInfo p = ((PurchaseInfo[]) owned[1])[0];
        // The owned purchase carries the same data and signature as the purchase callback.
        assertEquals("300 1 " + done[1] + done[2], owned[0] + " " + ((PurchaseInfo[]) owned[1]).length
                + " " + p.mPurchaseData + p.mSignature);
        w.consume("coins", "unknown", 7);
        // An unknown token gives 101; the request id comes back as the long 7L.
        assertArrayEquals(new Object[] {101, "coins", 7L}, nth(CONSUMED, 0));
        w.consume("coins", new JSONObject((String) done[1]).getString("purchaseToken"), 8);
        assertArrayEquals(new Object[] {100, "coins", 8L}, nth(CONSUMED, 1));
        w.getPurchases();
        assertEquals(0, ((PurchaseInfo[]) nth(OWNED, 2)[1]).length);
    }

    @Test
    public void consumeWithoutTokenFindsItInHistory() throws Exception {
        // A null token with nothing bought gives 101. After a purchase, an empty token is found in
        // the purchase history and consumes with 100, which leaves nothing owned.
        w.consume("coins", null, 1);
        assertEquals(101, nth(CONSUMED, 0)[0]);
        buy("coins");
        w.consume("coins", "", 2);
        assertArrayEquals(new Object[] {100, "coins", 2L}, nth(CONSUMED, 1));
        w.getPurchases();
        assertEquals(0, ((PurchaseInfo[]) nth(OWNED, 0)[1]).length);
    }

    @Test
    public void verifiedOnlyWhenAskedAndFalseWhenVerificationFails() throws Exception {
        w.setupVerifyServer(new String[] {serve() + "/bad"}, publicKey(), "cfg");
        // Verification is off by default: the verified flag is false and the server gets no
        // request.
        assertEquals(false, buy("coins")[3]);
        assertTrue(hits.isEmpty());
        Engine.CONFIG.put("doUseVerification", true);
        Object[] done = buy("gems");
        // With verification on, the server is hit once. The purchase still succeeds with 0, but
        // the verified flag is false because the reply's signature is invalid.
        assertEquals("0 false {/bad=1}", done[0] + " " + done[3] + " " + hits);
        assertTrue(requests.toString().contains("\"configId\":\"cfg\""));
    }

    @Test
    public void serverErrorsTriedThreeTimesPerServerThen101() throws Exception {
        String url = serve();
        // Each server answers 500 and is tried three times before the next one; when all fail, the
        // result is 101.
        assertEquals(101, verifier(publicKey(), "cfg", url + "/a", url + "/b").verifyPurchase("coins", "t").resultCode);
        assertEquals("{/a=3, /b=3}", hits.toString());
    }

    @Test
    public void notFoundGives101AtOnceAndOwnedPurchasesFail() throws Exception {
        RemSec v = verifier(publicKey(), "cfg", serve() + "/gone");
        assertEquals(101, v.verifyPurchase("coins", "t").resultCode);
        // A 404 gives 101 after a single request, with no retry.
        assertEquals("{/gone=1}", hits.toString());
        buy("coins");
        Engine.CONFIG.put("doUseVerification", true);
        w.getPurchases();
        // With verification on, an owned purchase that fails verification makes the whole owned
        // list report 301.
        assertEquals(301, nth(OWNED, 0)[0]);
    }

    @Test
    public void noValidSignatureGives100AndMissingConfigOrInput102() throws Exception {
        String url = serve() + "/bad", key = publicKey();
        RemSec v = verifier(key, "cfg", url);
        // A reply whose signature does not verify gives 100.
        assertEquals(100, v.verifyPurchase("coins", "t").resultCode);
        assertEquals(102, v.verifyPurchase("coins", "").resultCode);
        assertEquals(102, verifier(key, "", url).verifyPurchase("coins", "t").resultCode);
        assertEquals(102, verifier("not a key", "cfg", url).verifyPurchase("coins", "t").resultCode);
        assertEquals(102, verifier(key, "cfg", "").verifyPurchase("coins", "t").resultCode);
        // An empty token, an empty config id, a key that cannot be parsed and an empty URL each
        // give 102 before any request, so /bad stays at one hit.
        assertEquals("{/bad=1}", hits.toString());
    }
}
