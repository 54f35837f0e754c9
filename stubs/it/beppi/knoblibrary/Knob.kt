// Stand-in for the it.beppi knob view, which no registry here serves: a round knob with
// kNumberOfStates states (6 unless the layout says). A tap moves it to the next state, a drag
// around its centre to the state under the finger, and both call the listener; setting state
// from code moves it without calling the listener.
package it.beppi.knoblibrary

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import kotlin.math.atan2

class Knob(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    fun interface OnStateChanged {
        fun onState(state: Int)
    }

    private val numberOfStates = attrs?.getAttributeIntValue("http://schemas.android.com/apk/res-auto", "kNumberOfStates", 6) ?: 6
    private var listener: OnStateChanged? = null
    private var dragged = false
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    var state = 0
        set(value) {
            field = value.coerceIn(0, numberOfStates - 1)
            invalidate()
        }

    init {
        isClickable = true
    }

    fun setOnStateChanged(listener: OnStateChanged) {
        this.listener = listener
    }

    private fun moveTo(newState: Int) {
        state = newState
        listener?.onState(state)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> dragged = false
            MotionEvent.ACTION_MOVE -> {
                dragged = true
                // 0 degrees straight down, growing clockwise through the top.
                val degrees = (Math.toDegrees(atan2((width / 2f - event.x).toDouble(), (event.y - height / 2f).toDouble())) + 360) % 360
                moveTo((degrees / 360 * numberOfStates).toInt())
            }
            MotionEvent.ACTION_UP -> if (!dragged) moveTo((state + 1) % numberOfStates)
        }
        return true
    }

    override fun onDraw(canvas: Canvas) {
        val radius = minOf(width, height) / 2f
        paint.color = Color.DKGRAY
        canvas.drawCircle(width / 2f, height / 2f, radius, paint)
        paint.color = Color.rgb(255, 143, 0)
        paint.strokeWidth = radius / 8
        canvas.save()
        canvas.rotate(360f * state / numberOfStates, width / 2f, height / 2f)
        canvas.drawLine(width / 2f, height / 2f, width / 2f, height / 2f + radius * 0.9f, paint)
        canvas.restore()
    }
}
