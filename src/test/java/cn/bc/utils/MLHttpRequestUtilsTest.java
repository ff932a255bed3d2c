/*
 * Robolectric tests of MLHttpRequestUtils.loadData, run from a LoginAty screen against the stub
 * server. load() builds a request of a given type and records each listener call as text in calls.
 * It then settles and checks that the progress dialog was closed. The tests check which outcome
 * reaches the success listener, the error listener or a toast for four cases: a good answer, a
 * server error code, a refused connection and a service that answers null.
 */
package cn.bc.utils;

import android.os.Looper;

import cn.bc.http.MLHttpRequestMessage;
import cn.bc.http.MLHttpType;
import cn.ml.base.http.MLHttpError;
import cn.ml.base.http.MLRequestParams;

import com.velretec.host.Host;
import com.velretec.model.AreasData;
import com.velretec.poverty.LoginAty;
import com.velretec.services.CountService;
import com.velretec.services.DynamicService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class MLHttpRequestUtilsTest {
    private StubServer server;
    private LoginAty screen;
    private final List<String> calls = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = Host.reset();
        screen = Robolectric.buildActivity(LoginAty.class).setup().get();
    }

    /** Loads a request as the screens do, with a progress message; the dialog is gone afterwards. */
    private void load(MLHttpType.RequestType type, boolean errorListener) {
        MLHttpRequestMessage m = new MLHttpRequestMessage(type, new MLRequestParams(), AreasData.class,
                CountService.getInstance());
        // Records the type, the list size and whether the listener ran on the main looper, for
        // example "COUNTY 2 true".
        m.setHttpResultSuccess((t, obj) -> calls.add(t + " " + ((List<?>) obj).size() + " "
                + (Looper.myLooper() == Looper.getMainLooper())));
        if (errorListener)
            m.setHttpResultError((t, obj) -> calls.add(t + " " + ((MLHttpError) obj).errorMessage));
        MLHttpRequestUtils.loadData(screen, "正在查询，请稍候...", m);
        Host.settle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void successReachesItsListenerOnTheMainThread() {
        load(MLHttpType.RequestType.COUNTY, true);
        // Two counties come back, delivered on the main thread, and no toast is shown.
        assertEquals(List.of("COUNTY 2 true"), calls);
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void errorReachesItsListenerElseAToast() {
        load(MLHttpType.RequestType.HU, true); // no villageCode: code 414
        assertEquals(List.of("HU 缺少参数villageCode"), calls);
        assertNull(ShadowToast.getTextOfLatestToast());
        // Without an error listener, the same error shows its message as a toast, and calls gains
        // no entry.
        load(MLHttpType.RequestType.HU, false);
        assertEquals(1, calls.size());
        assertEquals("缺少参数villageCode", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void failedRequestIsAnErrorAlsoWithoutListeners() {
        server.stop(); // connection refused
        load(MLHttpType.RequestType.COUNTY, true);
        assertEquals(List.of("COUNTY 请求服务器异常"), calls);
        // A message with no listeners at all still closes the dialog and toasts the failure.
        MLHttpRequestUtils.loadData(screen, "正在查询，请稍候...", new MLHttpRequestMessage(
                MLHttpType.RequestType.COUNTY, new MLRequestParams(), AreasData.class, CountService.getInstance()));
        Host.settle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("请求服务器异常", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void nullResultShowsLoadingFailed() {
        // the news service answers null for a request type it does not serve
        MLHttpRequestMessage m = new MLHttpRequestMessage(MLHttpType.RequestType.COUNTY, AreasData.class,
                DynamicService.getInstance());
        m.setHttpResultSuccess((t, obj) -> calls.add(t + " " + obj));
        MLHttpRequestUtils.loadData(screen, null, m);
        Host.settle();
        // A null result toasts 加载数据失败 and never reaches the success listener.
        assertEquals("加载数据失败", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of(), calls);
    }
}
