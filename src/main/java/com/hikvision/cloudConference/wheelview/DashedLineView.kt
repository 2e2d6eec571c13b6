/*
 * Draws one vertical dashed line along the left edge of the view, from y 0 to 600 pixels, in a
 * partly transparent gray 8 pixels wide.
 */
package com.hikvision.cloudConference.wheelview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View

/**
 * desc：
 * 虚线
 */
class DashedLineView(context: Context, attrs: AttributeSet) : View(context, attrs) {

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val paint = Paint()
        paint.style = Paint.Style.STROKE
        paint.color = Color.parseColor("#66717171")
        paint.strokeWidth = 8f
        val path = Path()
        path.moveTo(0f, 0f)
        path.lineTo(0f, 600f)
        // Dashes of 24 px alternate with gaps of 12 px, and a phase of 2 shifts where the pattern
        // starts.
        paint.pathEffect = DashPathEffect(floatArrayOf(24f, 12f, 24f, 12f), 2f)
        canvas.drawPath(path, paint)
    }
}
