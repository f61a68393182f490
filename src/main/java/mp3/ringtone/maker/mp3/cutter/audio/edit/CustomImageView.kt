/*
 * An image view that draws a single text label over its image: the label comes from the view's
 * text attribute, is horizontally centred and sits on a baseline at 88% of the measured height.
 * The class also holds integer sorting routines that do not touch drawing. QuickSort, HeapSort,
 * CountingSort, RadixSort and BucketSort rearrange the caller's array, while MergeSort builds new
 * arrays. HeapSort stores the live heap size in the shared field len, which buildMaxHeap and
 * adjustHeap read, so those helpers depend on HeapSort having set it first.
 */
package mp3.ringtone.maker.mp3.cutter.audio.edit

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.text.TextPaint
import android.util.AttributeSet
import android.util.Log
import java.util.Arrays

class CustomImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?=null,
    defStyleAttr: Int=0,
) : androidx.appcompat.widget.AppCompatImageView(context, attrs, defStyleAttr) {

    private val mPaint: TextPaint = TextPaint()
    /**
     * Stays empty when the layout gives no text attribute, so drawing then measures and draws an
     * empty string.
     */
    private var mText: String = ""

    init {
        init(context, attrs)
    }

    private fun init(context: Context, attrs: AttributeSet?) {
        mPaint.color = Color.BLACK
        // Converts 17dp to pixels for the current screen; at density 2.0 this gives 34px.
        mPaint.textSize = pxFromDp(getContext(), 17f)
        val ta = context.obtainStyledAttributes(attrs, R.styleable.CustomImageView)
        mText = ta.getString(R.styleable.CustomImageView_text) ?: ""
        // Returns the TypedArray to the framework once the one value has been read; it must not be
        // used after this call.
        ta.recycle()
    }

    override fun onDrawForeground(canvas: Canvas) {
        super.onDrawForeground(canvas)
        val rect = Rect()
        mPaint.getTextBounds(mText, 0, mText.length, rect)
        Log.d("CustomImageView", mText + " w = " + rect.width() + " mText.lenth = " + mText.length)
        // Centres the text using its measured bounds; a 200px-wide view with 60px-wide text gives
        // x = 70.
        val x = (measuredWidth - rect.width()) * 1f / 2
        val y = measuredHeight * 0.88f
        canvas.drawText(mText, x, y, mPaint)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Passes the height measure spec value for both dimensions, overriding the size the
        // superclass just set.
        setMeasuredDimension(heightMeasureSpec, heightMeasureSpec)
    }

    private fun pxFromDp(context: Context, dp: Float): Float {
        return dp * context.resources.displayMetrics.density
    }




    /**
     * Sorting Algorithm
     */
    var len = 0

    fun QuickSort(array: IntArray, start: Int, end: Int): IntArray? {
        // Rejects an empty array or an invalid range by returning null; the recursive calls below
        // ignore the return value and rely on the in-place changes.
        if (array.size == 0 || start < 0 || end >= array.size || start > end) return null
        val pivot = partition(array, start, end)
        if (pivot > start) QuickSort(array, start, pivot - 1)
        if (pivot < end) QuickSort(array, pivot + 1, end)
        return array
    }

    fun partition(array: IntArray, start: Int, end: Int): Int {
        // Picks a random index in [start, end] and parks that pivot at end. For [5,2,8] with index
        // 0 chosen, the array becomes [8,2,5]; 2 and then the pivot 5 move left, giving [2,5,8]
        // and the return value 1.
        val pivot = (start + Math.random() * (end - start + 1)).toInt() //选择中枢点
        var s = start - 1
        swap(array, pivot, end)
        //一轮排序，返回中枢值的最终下标
        var p = start
        while (p <= end) {
            // s marks the last slot holding a value no greater than the pivot. The pivot itself
            // satisfies the test at p == end, so it lands at s, which is returned.
            if (array[p] <= array[end]) if (p > ++s) {
                swap(array, p, s)
            }
            if (p == end) {
                break
            }
            p++
        }
        return s
    }


    fun HeapSort( array: IntArray): IntArray { //sort
        len = array.size
        if (len < 1) return array
        buildMaxHeap(array)
        // Each pass moves the current root to the end of the live region and shrinks len, so that
        // slot is no longer part of the heap.
        while (len > 0) {
            swap(array, 0, len - 1)
            len--
            adjustHeap(array, 0)
        }
        return array
    }

    // 建立大顶堆
    fun buildMaxHeap(array: IntArray) {
        //从最底层最右边的非叶子节点开始调整
        for (i in len / 2 downTo 0) {
            adjustHeap(array, i)
        }
    }

    fun adjustHeap(array: IntArray, i: Int) { //将元素i向下调整到大堆顶
        var maxIndex = i
        //如果有左子树，且左子树大于父节点，则将最大指针指向左子树
        if (i * 2 < len && array[i * 2] > array[maxIndex]) maxIndex = i * 2
        //如果有右子树，且右子树大于父节点，则将最大指针指向右子树
        if (i * 2 + 1 < len && array[i * 2 + 1] > array[maxIndex]) maxIndex = i * 2 + 1
        //如果父节点不是最大值，则将父节点与最大值交换，并且递归调整与父节点交换的位置。
        if (maxIndex != i) {
            swap(array, maxIndex, i)
            adjustHeap(array, maxIndex)
        }
    }

    fun swap(array: IntArray, i: Int, j: Int) {
        val t = array[i]
        array[i] = array[j]
        array[j] = t
    }



    /**
     * 归并排序
     */
    fun MergeSort(array: IntArray): IntArray { //Merge Sort

        if (array.size < 2) {
            return array
        }
        // Splits at the middle; for odd sizes the right half takes the extra element.
        val middle = array.size / 2
        val left = array.copyOfRange( 0, middle)
        val right = array.copyOfRange(middle, array.size)
        return merge(MergeSort(left), MergeSort(right))
    }

    fun merge(left: IntArray, right: IntArray): IntArray {
        val result = IntArray(left.size + right.size)
        var i = 0
        var j = 0
        for (index in result.indices) {
            if (i >= left.size) {
                result[index] = right[j++]
            } else if (j >= right.size) {
                result[index] = left[i++]
            } else if (left[i] > right[j]) {
                result[index] = right[j++]
            } else {
                result[index] = left[i++]
            }
        }
        return result
    }




    /**
     * 计数排序
     */
    fun CountingSort(array: IntArray): IntArray {
        if (array.isEmpty()) return array
        var min = array[0]
        var max = array[0]
        for (i in 1 until array.size) {
            if (array[i] > max)
                max = array[i]
            if (array[i] < min)
                min = array[i]
        }
        // Shifts values so that the minimum maps to count index 0. For [3,1,3]: min 1, offset -1,
        // counts [1,0,2], and the array is rewritten as 1,3,3.
        val offset = 0 - min
        val countArray = IntArray(max - min + 1)
        Arrays.fill(countArray, 0)

        for (i in array.indices) {
            countArray[array[i] + offset]++
        }

        var j = 0
        var i = 0
        // j advances only when a value is written and i only when its count is used up, so the
        // loop ends after exactly array.size writes.
        while (j < array.size) {

            if (countArray[i] != 0) {
                array[j] = i - offset
                countArray[i]--
                j++
            } else
                i++
        }
        return array
    }



    /**
     *基数排序
     */
    fun RadixSort(array: IntArray?): IntArray? {
        // Negative values have digits from -9 to 0, so the digit + 9 picks one of 19 buckets.
        if (array == null||array.size < 2) return array
        //初始化数字队列
        val queue: ArrayList< ArrayList<Int>> = ArrayList()
        var max = Math.abs(array[0])
        //找出绝对值最大值
        for (i in 0 until array.size) {
            max = Math.max(max, Math.abs(array[i]))
        }
        var size = 0
        // The largest magnitude sets the number of passes.
        while (max != 0) {
            max /= 10
            size++
        }
        for (i in 0..18) {
            queue.add(ArrayList() )
        }
        var rate = 1
        var i = 0
        while (i < size) {
            //装桶的过程
            for (j in array.indices) {
                // Extracts the current digit with its sign. With rate 10, -47 gives -4 and goes to
                // bucket 5, while 47 gives 4 and goes to bucket 13.
                queue[(array[j]%(rate*10) / rate) + 9].add(array[j])
            }
            //从桶中取出排序过后的数 a是新索引
            var a = 0
            //遍历 -9~9 的桶中全部数字
            for (col in queue.indices) {
                //说明col桶中有数据 循环去除
                if (queue[col].size > 0) {
                    //collection是col桶中全部的数据
                    val collection = queue[col]
                    // Emptying the buckets in order from lowest to highest, each in insertion
                    // order, keeps the result of earlier passes for values with equal digits.
                    for (row in collection.indices) {
                        //取出col桶中row索引处的数值
                        array[a] = collection[row]
                        //取出来一个需要++
                        a++
                    }
                    //取完之后，清空   防止影响下一次结果
                    queue[col].clear()
                }
            }
            i++
            rate *= 10
        }
        return array
    }


    /**
     * Despite its parameters, this sorts array in place by the same count-and-rewrite steps as
     * CountingSort; list and bucketSize are not read.
     */
    fun BucketSort(list: ArrayList<Int>?, bucketSize: Int, array: IntArray) {
        if (array.isEmpty()) return
        //找出数组中最大和最小值
        var maxValue = array[0]
        var minValue = array[0]
        for (i in array.indices) {
            if (array[i] > maxValue)
                maxValue = array[i]
            if (array[i] < minValue)
                minValue = array[i]
        }
        val offset = 0 - minValue
        val countArray = IntArray(maxValue - minValue + 1)
        Arrays.fill(countArray, 0)

        for (i in array.indices) {
            countArray[array[i] + offset]++
        }

        var j = 0
        var i = 0

        while (j < array.size) {

            if (countArray[i] != 0) {
                array[j] = i - offset
                countArray[i]--
                j++
            } else
                i++
        }

    }

}
