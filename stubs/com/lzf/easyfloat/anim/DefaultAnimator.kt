// Replacement for EasyFloat's DefaultAnimator, written for this project from FloatCenter's calls:
// the float's window slides in from the nearer side (or from above for TOP) and slides out the same way.
package com.lzf.easyfloat.anim

import android.animation.Animator
import android.animation.ValueAnimator
import android.view.View
import android.view.WindowManager
import com.lzf.easyfloat.enums.SidePattern

open class DefaultAnimator {

    open fun enterAnim(view: View, params: WindowManager.LayoutParams, windowManager: WindowManager, sidePattern: SidePattern): Animator? =
            slide(view, params, windowManager, sidePattern, true)

    open fun exitAnim(view: View, params: WindowManager.LayoutParams, windowManager: WindowManager, sidePattern: SidePattern): Animator? =
            slide(view, params, windowManager, sidePattern, false)

    private fun slide(view: View, params: WindowManager.LayoutParams, windowManager: WindowManager, sidePattern: SidePattern, enter: Boolean): Animator {
        if (view.width == 0) view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        val width = if (view.width > 0) view.width else view.measuredWidth
        val height = if (view.height > 0) view.height else view.measuredHeight
        val top = sidePattern == SidePattern.TOP
        val shown = if (top) params.y else params.x
        val screenWidth = view.resources.displayMetrics.widthPixels
        val hidden = if (top) -height else if (shown + width / 2 < screenWidth / 2) -width else screenWidth
        return ValueAnimator.ofInt(if (enter) hidden else shown, if (enter) shown else hidden).apply {
            addUpdateListener {
                if (top) params.y = it.animatedValue as Int else params.x = it.animatedValue as Int
                windowManager.updateViewLayout(view, params)
            }
        }
    }
}
