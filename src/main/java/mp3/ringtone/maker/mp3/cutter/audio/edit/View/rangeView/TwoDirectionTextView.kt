package mp3.ringtone.maker.mp3.cutter.audio.edit.View.rangeView

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.text.TextPaint
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import app.ad.sort.castFormatTimeToInt

/**
 * The two time labels above a RangeView: the left one starts at the left toggle and the right one
 * ends at the right toggle. The labels read "mm:ss"; getLeftText and getRightText give them in seconds.
 */
class TwoDirectionTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs) {

    private val mPaint = TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.DKGRAY
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14f, resources.displayMetrics)
    }
    private var mLeftPos = 0f
    private var mRightPos = 0f
    private var mLeftText = ""
    private var mRightText = ""

    fun setLeftPos(pos: Float) {
        mLeftPos = pos
        invalidate()
    }

    fun setRightPos(pos: Float) {
        mRightPos = pos
        invalidate()
    }

    fun setLeftText(text: String) {
        mLeftText = text
        invalidate()
    }

    fun setRightText(text: String) {
        mRightText = text
        invalidate()
    }

    fun getLeftText(): Int = context.castFormatTimeToInt(mLeftText)

    fun getRightText(): Int = context.castFormatTimeToInt(mRightText)

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val height = (mPaint.fontSpacing + paddingTop + paddingBottom).toInt()
        setMeasuredDimension(getDefaultSize(suggestedMinimumWidth, widthMeasureSpec), resolveSize(height, heightMeasureSpec))
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val baseline = paddingTop - mPaint.ascent()
        val leftWidth = mPaint.measureText(mLeftText)
        val rightWidth = mPaint.measureText(mRightText)
        // both labels stay inside the view
        canvas.drawText(mLeftText, mLeftPos.coerceIn(0f, (width - leftWidth).coerceAtLeast(0f)), baseline, mPaint)
        canvas.drawText(mRightText, (mRightPos - rightWidth).coerceIn(0f, (width - rightWidth).coerceAtLeast(0f)), baseline, mPaint)
    }
}
