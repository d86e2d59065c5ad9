// Replacement for EasyFloat, written for this project from FloatCenter's calls: a float is a layout
// added to the activity's window through its WindowManager, kept by tag until dismissed.
package com.lzf.easyfloat

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.app.Activity
import android.graphics.PixelFormat
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.widget.FrameLayout
import com.lzf.easyfloat.anim.DefaultAnimator
import com.lzf.easyfloat.enums.ShowPattern
import com.lzf.easyfloat.enums.SidePattern
import kotlin.math.abs

class EasyFloat {

    companion object {
        private val floats = HashMap<String?, Builder>()

        @JvmStatic
        fun with(activity: Activity) = Builder(activity)

        @JvmStatic
        fun isShow(tag: String?) = floats.containsKey(tag)

        @JvmStatic
        fun dismiss(tag: String?) {
            floats.remove(tag)?.dismiss()
        }

        @JvmStatic
        fun getFloatView(tag: String?): View? = floats[tag]?.view
    }

    class Builder(private val activity: Activity) {
        private var tag: String? = null
        private var layoutId = 0
        private var invokeView: ((View) -> Unit)? = null
        private var filter = listOf<Class<*>>()
        private var hasEditText = false
        private var x = 0
        private var y = 0
        private var showPattern = ShowPattern.CURRENT_ACTIVITY
        private var sidePattern = SidePattern.DEFAULT
        private var immersionStatusBar = false
        private var dragEnable = true
        private val callbacks = FloatCallbacks()
        private var animator: DefaultAnimator? = null
        private var matchParent = false
        internal var view: View? = null
        private val params = WindowManager.LayoutParams()
        private var enterAnimator: Animator? = null

        fun setTag(tag: String?) = apply { this.tag = tag }

        fun setLayout(layoutId: Int, invokeView: (View) -> Unit) = apply {
            this.layoutId = layoutId
            this.invokeView = invokeView
        }

        fun setFilter(vararg clazz: Class<*>) = apply { filter = clazz.toList() }

        fun hasEditText(hasEditText: Boolean) = apply { this.hasEditText = hasEditText }

        fun setLocation(x: Int, y: Int) = apply {
            this.x = x
            this.y = y
        }

        fun setShowPattern(showPattern: ShowPattern) = apply { this.showPattern = showPattern }

        fun setSidePattern(sidePattern: SidePattern) = apply { this.sidePattern = sidePattern }

        fun setImmersionStatusBar(immersionStatusBar: Boolean) = apply { this.immersionStatusBar = immersionStatusBar }

        fun setDragEnable(dragEnable: Boolean) = apply { this.dragEnable = dragEnable }

        fun registerCallback(builder: FloatCallbacks.() -> Unit) = apply { callbacks.builder() }

        fun setAnimator(animator: DefaultAnimator?) = apply { this.animator = animator }

        fun setMatchParent(matchParent: Boolean) = apply { this.matchParent = matchParent }

        fun show() {
            if (filter.contains(activity.javaClass)) return
            // A second show with the same tag here replaces the earlier float, which is cancelled
            // and removed at once with no exit animation. EasyFloat instead keeps the float
            // already shown under that tag and reports the new one as a repeated tag.
            floats.remove(tag)?.let {
                it.enterAnimator?.cancel()
                it.activity.windowManager.removeView(it.view)
            }
            val v = LayoutInflater.from(activity).inflate(layoutId, FrameLayout(activity), false)
            view = v
            v.tag = tag
            invokeView?.invoke(v)
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION
            params.format = PixelFormat.RGBA_8888
            // Here the window is always FLAG_NOT_FOCUSABLE and hasEditText is only stored, so an
            // EditText in the float cannot take keyboard input. EasyFloat lets a float with
            // hasEditText(true) become focusable when its input field is touched.
            params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
            params.gravity = Gravity.START or Gravity.TOP
            params.width = if (matchParent) WindowManager.LayoutParams.MATCH_PARENT else v.layoutParams.width
            params.height = v.layoutParams.height
            params.x = x
            params.y = if (sidePattern == SidePattern.TOP) 0 else y
            if (dragEnable) v.setOnTouchListener(DragListener())
            activity.windowManager.addView(v, params)
            floats[tag] = this
            enterAnimator = animator?.enterAnim(v, params, activity.windowManager, sidePattern)?.apply { start() }
        }

        internal fun dismiss() {
            val v = view ?: return
            enterAnimator?.cancel()
            val exit = animator?.exitAnim(v, params, activity.windowManager, sidePattern)
            if (exit == null) {
                activity.windowManager.removeView(v)
                return
            }
            exit.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    activity.windowManager.removeView(v)
                }
            })
            exit.start()
        }

        private inner class DragListener : View.OnTouchListener {
            private val touchSlop = ViewConfiguration.get(activity).scaledTouchSlop
            private var downX = 0f
            private var downY = 0f
            private var startX = 0
            private var startY = 0
            private var moved = false

            override fun onTouch(v: View, event: MotionEvent): Boolean {
                when (event.actionMasked) {
                    MotionEvent.ACTION_DOWN -> {
                        downX = event.rawX
                        downY = event.rawY
                        startX = params.x
                        startY = params.y
                        moved = false
                    }
                    MotionEvent.ACTION_MOVE -> {
                        val dx = event.rawX - downX
                        val dy = event.rawY - downY
                        if (moved || abs(dx) > touchSlop || abs(dy) > touchSlop) {
                            moved = true
                            params.x = startX + dx.toInt()
                            params.y = startY + dy.toInt()
                            activity.windowManager.updateViewLayout(v, params)
                        }
                    }
                    MotionEvent.ACTION_UP -> if (!moved) v.performClick() else dragEnd(v)
                    MotionEvent.ACTION_CANCEL -> if (moved) dragEnd(v)
                }
                return true
            }

            private fun dragEnd(v: View) {
                if (sidePattern == SidePattern.RESULT_SIDE) {
                    val screenWidth = activity.resources.displayMetrics.widthPixels
                    params.x = if (params.x + v.width / 2 < screenWidth / 2) 0 else screenWidth - v.width
                }
                activity.windowManager.updateViewLayout(v, params)
                // the callback reads the window's place, known once the window has been laid out again
                v.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
                    override fun onPreDraw(): Boolean {
                        v.viewTreeObserver.removeOnPreDrawListener(this)
                        callbacks.dragEndAction?.invoke(v)
                        return true
                    }
                })
            }
        }
    }
}

class FloatCallbacks {
    internal var dragEndAction: ((View) -> Unit)? = null

    fun dragEnd(action: (View) -> Unit) {
        dragEndAction = action
    }
}
