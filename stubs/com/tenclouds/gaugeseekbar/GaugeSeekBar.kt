// Stand-in for the tenclouds gauge seek bar, which no registry here serves: a dial whose
// progress runs from 0 to 1 over 270 degrees, from bottom left round to bottom right. A drag
// sets the progress under the finger and calls progressChangedCallback; setting progress from
// code only moves it.
package com.tenclouds.gaugeseekbar

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import kotlin.math.atan2

class GaugeSeekBar(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    var progressChangedCallback: (Float) -> Unit = {}
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE }

    var progress = 0f
        set(value) {
            field = value.coerceIn(0f, 1f)
            invalidate()
        }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!isEnabled) return false
        if (event.action == MotionEvent.ACTION_DOWN || event.action == MotionEvent.ACTION_MOVE) {
            // 0 degrees straight down, growing clockwise; the gauge starts 45 degrees from there.
            val degrees = (Math.toDegrees(atan2((width / 2f - event.x).toDouble(), (event.y - height / 2f).toDouble())) + 360) % 360
            progress = ((degrees - 45) / 270).toFloat()
            progressChangedCallback(progress)
        }
        return true
    }

    override fun onDraw(canvas: Canvas) {
        val inset = minOf(width, height) / 8f
        val box = RectF(inset, inset, width - inset, height - inset)
        paint.strokeWidth = inset / 2
        paint.color = Color.DKGRAY
        canvas.drawArc(box, 135f, 270f, false, paint)
        paint.color = Color.rgb(255, 143, 0)
        canvas.drawArc(box, 135f, 270f * progress, false, paint)
    }
}
