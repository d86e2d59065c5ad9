/*
 * Manages two EasyFloat windows, each found by its own tag: a draggable floating button over the
 * current activity and a short banner notification pinned to the top. show builds the button only
 * when none with its tag is showing. Clicking it posts an EventCenter event with code 172 and
 * hides its red point, and dropping it saves its screen position to shared preferences. showPoint
 * sets that red point's visibility, and it only acts while the button is shown. showNotify shows
 * the banner, vibrates, plays a raw sound, and has the banner dismiss itself after a delay;
 * destroy dismisses both tags.
 */
package com.qk.plugin.customservice

import android.animation.Animator
import android.app.Activity
import android.content.Context
import android.media.RingtoneManager
import android.net.Uri
import android.os.Vibrator
import android.view.View
import android.view.WindowManager
import android.view.animation.BounceInterpolator
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.lzf.easyfloat.EasyFloat
import com.lzf.easyfloat.anim.DefaultAnimator
import com.lzf.easyfloat.enums.ShowPattern
import com.lzf.easyfloat.enums.SidePattern
import com.qk.plugin.customservice.utils.EventCenter
import com.qk.plugin.customservice.utils.QKResourceUtil
import com.qk.plugin.customservice.utils.SharePreferenceUtil
import com.qk.plugin.customservice.view.ChatActivity
import org.greenrobot.eventbus.EventBus

class FloatCenter {
    /**
     * EasyFloat.isShow, getFloatView and dismiss all look windows up by these tag strings, so each
     * tag stands for one window.
     */
    private val dialog_tag = "qk_custom_service"
    private val notify_tag = "qk_custom_notify"
    /**
     * Only show assigns this; it holds the builder of the most recent button.
     */
    var floatBuilder: EasyFloat.Builder? = null

    fun show(context: Activity, x: Int, y: Int) {

        // Returning here keeps a second button with the same tag from being built while one is
        // visible.
        if (isShowFloat()) {
            return
        }
        val chooseLayoutId = QKResourceUtil.getLayoutId(context, "swiptest")
        floatBuilder = EasyFloat.with(context)
                .setTag(dialog_tag)
                .setLayout(chooseLayoutId) {
                    // The listener sits on the layout's root view, and the banner click in
                    // showNotify posts the same code 172.
                    it.setOnClickListener { v ->
                                EventBus.getDefault().post(EventCenter("", 172))
                        v.findViewById<View>(QKResourceUtil.getID(v.context, "tv_red_point")).visibility = View.GONE

                    }

                }.setFilter(ChatActivity::class.java).hasEditText(false).setLocation(x, y)
                .setShowPattern(ShowPattern.CURRENT_ACTIVITY).setSidePattern(SidePattern.RESULT_SIDE).setImmersionStatusBar(true).setDragEnable(true).registerCallback {
                    // remember where the float was dropped
                    dragEnd {
                        // getLocationOnScreen fills the array with absolute x then y in pixels,
                        // which are saved under x_pos and y_pos.
                        val location = IntArray(2)
                        it.getLocationOnScreen(location)
                        SharePreferenceUtil.put("x_pos", location[0])
                        SharePreferenceUtil.put("y_pos", location[1])
                    }
                }.setAnimator(DefaultAnimator())
        floatBuilder?.show()
    }

    fun isShowFloat(): Boolean {
        return EasyFloat.isShow(dialog_tag)
    }

    fun hideFloat(context: Activity) {
        EasyFloat.dismiss(dialog_tag)
    }

    /**
     * Does nothing if the button is not shown or EasyFloat returns no view for the tag.
     */
    fun showPoint(act: Activity, visibility: Int) {
        if (EasyFloat.isShow(dialog_tag)) {
            val floatView = EasyFloat.getFloatView(dialog_tag)

            if (floatView != null) {
                val redPoint = floatView.findViewById<TextView>(QKResourceUtil.getID(act, "tv_red_point"))
                // The value is passed straight to setVisibility, so it should be View.VISIBLE,
                // INVISIBLE or GONE.
                redPoint?.visibility = visibility
            }
        }
    }

    fun showNotify(context: Activity, title: String, msg: String, iconUrl: String) {
        val chooseLayoutId = QKResourceUtil.getLayoutId(context, "qk_cs_float_notify")
        EasyFloat.with(context).setLayout(chooseLayoutId) {
            Glide.with(context).load(iconUrl).into(it.findViewById<ImageView>(QKResourceUtil.getID(context, "iv_logo")))
            it.findViewById<TextView>(QKResourceUtil.getID(context, "tv_title")).text = title
            it.findViewById<TextView>(QKResourceUtil.getID(context, "tv_msg")).text = msg
            it.setOnClickListener {
                EventBus.getDefault().post(EventCenter("", 172))
            }
            // After 2333 ms this dismisses the window whose tag matches the root view's tag
            // string.
            it.postDelayed({
                EasyFloat.dismiss(it.tag.toString())
            }, 2333)

        }.setMatchParent(true).setSidePattern(SidePattern.TOP).setDragEnable(false).setTag(notify_tag).setAnimator(object : DefaultAnimator() {
            override fun enterAnim(view: View, params: WindowManager.LayoutParams, windowManager: WindowManager, sidePattern: SidePattern): Animator? {
                // Keeps the default enter animation and only swaps in a bouncing interpolator.
                return super.enterAnim(view, params, windowManager, sidePattern)?.apply { interpolator = BounceInterpolator() }
            }

            override fun exitAnim(view: View, params: WindowManager.LayoutParams, windowManager: WindowManager, sidePattern: SidePattern): Animator? {
                // Keeps the default exit animation but shortens it to 200 ms.
                return super.exitAnim(view, params, windowManager, sidePattern)?.apply { duration = 200 }
            }
        }).show()
        val vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        // Android reads the array as alternating off and on times in ms: wait 100, buzz 400, wait
        // 100, buzz 400; the -1 repeat index plays it once.
        val pattern = longArrayOf(100, 400, 100, 400)
        vibrator.vibrate(pattern, -1)
        var resourceId = QKResourceUtil.getRawId(context, "message")
        // Builds an android.resource URI from the app's package name and the raw resource id, so
        // RingtoneManager can play the bundled sound.
        val uri = Uri.parse("android.resource://" + context.packageName + "/"
                + resourceId);
        var ringtone = RingtoneManager.getRingtone(context.applicationContext, uri);
        ringtone.play();
    }

    fun destroy() {
        EasyFloat.dismiss(dialog_tag)
        EasyFloat.dismiss(notify_tag)
    }
}
