package com.qk.plugin.customservice;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;
import com.lzf.easyfloat.EasyFloat;
import com.qk.plugin.customservice.utils.EventCenter;
import com.qk.plugin.customservice.utils.QKResourceUtil;
import com.qk.plugin.customservice.utils.SharePreferenceUtil;
import com.qk.plugin.customservice.view.ChatActivity;
import com.zenvivel.hgame.MainActivity;
import com.zenvivel.hgame.sdk.plugin.core.HGameBridge;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class FloatCenterTest {

    @Test
    public void job18_chatFloat() throws Exception {
        // launchers of other tests stay alive in this JVM
        field(QKCustomService.class, "instance").set(null, null);
        field(EventBus.class, "defaultInstance").set(null, null);
        ((Map<?, ?>) field(EasyFloat.class, "floats").get(null)).clear();

        SharePreferenceUtil.init(RuntimeEnvironment.getApplication());
        SharePreferenceUtil.put("x_pos", 40);
        SharePreferenceUtil.put("y_pos", 300);
        var controller = Robolectric.buildActivity(MainActivity.class).setup();
        var main = controller.get();
        idle(1000);
        View chatFloat = EasyFloat.getFloatView("qk_custom_service");
        assertArrayEquals(new int[]{40, 300}, location(chatFloat));
        View redPoint = chatFloat.findViewById(QKResourceUtil.getID(main, "tv_red_point"));
        assertEquals(View.GONE, redPoint.getVisibility());

        // a message while no chat is open
        Uri tone = Uri.parse("android.resource://com.zenvivel.hgame/" + QKResourceUtil.getRawId(main, "message"));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(main, tone), new ShadowMediaPlayer.MediaInfo(200, 0));
        JSONObject msg = new JSONObject().put("title", "Support").put("msg", "Hi").put("icon", "").put("id", "7");
        EventBus.getDefault().post(new EventCenter<>(msg, 171));
        idle(500);
        View banner = EasyFloat.getFloatView("qk_custom_notify");
        assertEquals("Support", text(banner, "tv_title"));
        assertEquals("Hi", text(banner, "tv_msg"));
        assertArrayEquals(new long[]{100, 400, 100, 400}, shadowOf(main.getSystemService(Vibrator.class)).getPattern());
        assertEquals(View.VISIBLE, redPoint.getVisibility());
        idle(2333);
        assertFalse(EasyFloat.isShow("qk_custom_notify"));
        idle(500);
        assertFalse(banner.isAttachedToWindow());

        // after a role report from the game page, a tap opens the chat for the player and hides the red point
        WebView game = CustomServiceTest.find(main.getWindow().getDecorView(), WebView.class, null);
        String uid = Uri.parse(shadowOf(game).getLastLoadedUrl()).getQueryParameter("uid");
        ((HGameBridge) shadowOf(game).getJavascriptInterface("AppExt")).exec("Info", "roleInfo", "{\"roleid\":\"r1\",\"rolename\":\"Hero\"}");
        idle(0);
        drag(chatFloat, 0, 0);
        assertEquals(ChatActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(QKCustomService.URL, QKCustomService.URL.contains("&uid=" + uid + "&"));
        assertTrue(QKCustomService.URL, QKCustomService.URL.contains("&role_id=r1&role_name=Hero&"));
        assertEquals(View.GONE, redPoint.getVisibility());

        // a drag to the right half snaps to the right side
        drag(chatFloat, 160, 100);
        idle(0);
        int right = main.getResources().getDisplayMetrics().widthPixels - chatFloat.getWidth();
        assertArrayEquals(new int[]{right, 400}, location(chatFloat));
        assertEquals(right, SharePreferenceUtil.get("x_pos", 0));
        assertEquals(400, SharePreferenceUtil.get("y_pos", 0));

        controller.pause().stop().destroy();
        idle(1000);
        assertFalse(EasyFloat.isShow("qk_custom_service"));
        assertFalse(chatFloat.isAttachedToWindow());
    }

    private static void idle(long ms) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static int[] location(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return location;
    }

    private static String text(View view, String id) {
        return ((TextView) view.findViewById(QKResourceUtil.getID(view.getContext(), id))).getText().toString();
    }

    private static void drag(View view, int dx, int dy) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 60, 320, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 60 + dx, 320 + dy, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 60 + dx, 320 + dy, 0));
    }

    private static Field field(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }
}
