/*
 * Robolectric tests of BaseHttpService's answer handling and its memory and disk caches, run
 * against a stub server that Host.reset restarts with fresh data before each test. Each request is
 * a county query whose "case" parameter gives a scenario its own cache key. first() posts a query
 * through CountService and reads the first county name. rename() changes that name on the server,
 * so a test can tell a cached answer from a fresh one. newRun drops one key's memory entry and
 * keeps the disk cache.
 */
package cn.bc.base;

import cn.bc.http.MLHttpRequestMessage;
import cn.bc.http.MLHttpType;
import cn.bc.http.MLHttpUrl;
import cn.bc.utils.MLHttpRequestUtils;
import cn.ml.base.exception.MLHttpException;
import cn.ml.base.http.MLHttpError;
import cn.ml.base.http.MLRequestParams;
import cn.ml.base.utils.MLToolUtil;

import com.velretec.host.Host;
import com.velretec.model.AreasData;
import com.velretec.services.CountService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

@RunWith(RobolectricTestRunner.class)
public class BaseHttpServiceTest {
    /**
     * A Unix time in seconds from one minute ago, used as an expiry that has already passed.
     */
    private final long past = System.currentTimeMillis() / 1000 - 60;
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = Host.reset();
    }

    /** A county request; requests with the same key share a cache entry. */
    private static MLHttpRequestMessage county(String key) {
        MLRequestParams params = new MLRequestParams();
        params.addParameter("case", key);
        return new MLHttpRequestMessage(MLHttpType.RequestType.COUNTY, params, AreasData.class,
                CountService.getInstance());
    }

    private static MLHttpRequestMessage memory(String key, long expiry) {
        MLHttpRequestMessage m = county(key);
        m.setConfigMemoryHttpCache(true);
        m.setConfigMemoryHttpCacheExpiry(expiry);
        return m;
    }

    private static MLHttpRequestMessage disk(String key, long expiry, boolean repeat) {
        MLHttpRequestMessage m = county(key);
        m.setConfigDiskHttpCache(true);
        m.setConfigDiskHttpCacheExpiry(expiry);
        m.setConfigDiskHttpCacheRepeat(repeat);
        return m;
    }

    /** The first county's name in the answer. */
    private static String first(MLHttpRequestMessage m) throws Exception {
        return ((List<AreasData>) CountService.getInstance().httpPost(m)).get(0).name;
    }

    /** Renames the first county on the server. */
    private void rename(String name) {
        // Element 1 of the stub's areas array, not element 0, is the county that first() returns,
        // as the assertions after each rename show.
        server.data.getAsJsonArray("areas").get(1).getAsJsonObject().addProperty("name", name);
    }

    /** A new run of the app starts with an empty memory cache; the disk cache stays. */
    private static void newRun(MLHttpRequestMessage m) {
        // The memory cache is keyed by the MD5 of the request's encrypted parameters, the same key
        // that nonOkAnswerIsAnError checks.
        BaseHttpService.sHttpCache.remove(MLToolUtil.MD5(m.getParamsEncrypt()));
    }

    @Test
    public void nonOkAnswerIsAnError() throws Exception {
        MLRequestParams params = new MLRequestParams();
        params.addParameter("url", MLHttpUrl.getBaseUrl() + "api/nope"); // answers 404
        MLHttpRequestMessage m = new MLHttpRequestMessage(MLHttpType.RequestType.COUNTY, params, AreasData.class,
                CountService.getInstance());
        m.setConfigMemoryHttpCache(true);
        assertEquals("请求服务器异常", assertThrows(MLHttpException.class,
                () -> CountService.getInstance().httpPost(m)).getMessage());
        // A failed answer must leave no memory cache entry under the request's key.
        assertNull(BaseHttpService.sHttpCache.get(MLToolUtil.MD5(m.getParamsEncrypt()))); // nothing cached
    }

    @Test
    public void memoryCacheAnswersRepeatsUntilDroppedOrExpired() throws Exception {
        assertEquals("滨城区", first(memory("m", 0)));
        rename("一区");
        assertEquals("滨城区", first(memory("m", 0))); // the server is not asked
        assertEquals("一区", first(memory("other", 0))); // other parameters, own entry
        assertEquals("一区", first(county("m"))); // caching off: asks, drops the entry
        rename("二区");
        // The uncached call above removed the entry, so this caching request asks the server again
        // and sees 二区.
        assertEquals("二区", first(memory("m", 0)));
        // An entry stored with an expiry already in the past is stale at once, so the next
        // identical call fetches 三区 instead of reusing 二区.
        assertEquals("二区", first(memory("expired", past)));
        rename("三区");
        assertEquals("三区", first(memory("expired", past)));
    }

    @Test
    public void diskCacheKeepsAnswersUntilTheirExpiry() throws Exception {
        assertEquals("滨城区", first(disk("never", 0, false)));
        assertEquals("滨城区", first(disk("past", past, false)));
        rename("一区");
        newRun(county("never"));
        newRun(county("past"));
        assertEquals("滨城区", first(disk("never", 0, false))); // 0 never expires
        // The "past" entry expired before it was even stored, so after the simulated restart the
        // disk cache misses and the renamed 一区 comes back.
        assertEquals("一区", first(disk("past", past, false)));
    }

    @Test
    public void unchangedDataOnReloadAnswersSuccessAndCallsNoListener() throws Exception {
        assertEquals("滨城区", first(disk("repeat", 0, true)));
        newRun(county("repeat"));
        // Same key and same server data as the stored answer, with repeat on, so this reload finds
        // nothing new.
        MLHttpRequestMessage again = disk("repeat", 0, true);
        List<Object> calls = new ArrayList<>();
        again.setHttpResultSuccess((type, obj) -> calls.add(obj));
        again.setHttpResultError((type, obj) -> calls.add(obj));
        // The request is loaded with the application context and no progress message.
        MLHttpRequestUtils.loadData(RuntimeEnvironment.getApplication(), null, again);
        Host.settle();
        assertEquals(List.of(), calls);
        // The outcome is still recorded on the message, as an MLHttpError whose text is SUCCESS.
        assertEquals("SUCCESS", ((MLHttpError) again.obj).errorMessage);
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
