/*
 * Shows the host activity's cut audio names in a read-only list and forwards row selection and
 * play/pause taps to the hosting DisplayActivity. Which row is playing is kept in the adapter's
 * currentPlayIndex. The adapter is built in onAttach and only bound to the RecyclerView in
 * onViewCreated, so the host must be a DisplayActivity. The class also holds in-place and copying
 * IntArray sorts; HeapSort, buildMaxHeap and adjustHeap share the len field, so HeapSort must set
 * it before the other two run.
 */
package app.audio.sort

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import app.audio.adapter.AudioAdapter
import audio.mp3.ringtone.maker.cutter.audio.edit.R
import java.util.Arrays
import kotlinx.android.synthetic.main.fragment_common.recycleView
import mp3.ringtone.maker.mp3.cutter.audio.edit.DisplayActivity

class CutFilesFragment : Fragment(), DisplayActivity.CutAudioListener, AudioAdapter.AudioSelectListener, AudioAdapter.AudioItemPlayListener {


    /**
     * Null until onAttach runs, so the safe calls before that do nothing.
     */
    private var mAdapter: AudioAdapter? = null
    /**
     * Current heap size; only indices below len belong to the heap, and HeapSort shrinks it as
     * elements are fixed at the end.
     */
    var len: Int = 0


    /**
     * Toggles the playing row and returns true when playback should stop. For example, with
     * currentPlayIndex 3, tapping 3 sets it to -1 and returns true, while tapping 5 sets it to 5
     * and returns false.
     */
    private fun changePlayState(index: Int): Boolean {
        var isStop = false
        if (mAdapter != null && index == mAdapter?.currentPlayIndex) {
            mAdapter?.currentPlayIndex = -1
            isStop = true
            mAdapter?.notifyDataSetChanged()
        } else {
            mAdapter?.currentPlayIndex = index
            mAdapter?.notifyDataSetChanged()
        }
        return isStop
    }


    /**
     * Casts the host, so a host other than DisplayActivity throws here.
     */
    override fun select(position: Int) {
        (activity as DisplayActivity).showSetDialog(true, position)
    }


    /**
     * Redraws the rows from the list the adapter was given after the activity reports a new cut.
     */
    override fun onCutAudio() {
        mAdapter?.notifyDataSetChanged()
    }


    companion object {
        @JvmStatic
        fun newInstance(): CutFilesFragment {
            return CutFilesFragment()
        }
    }

    /**
     * Returns a new array and leaves the input unchanged, except that arrays shorter than 2 are
     * returned as they are. A size of 5 splits into 2 and 3 elements.
     */
    fun MergeSort(array: IntArray): IntArray {
        return if (array.size < 2) array
        else {
            val mid: Int = array.size / 2
            val left: IntArray = Arrays.copyOfRange(array, 0, mid)
            val right: IntArray = Arrays.copyOfRange(array, mid, array.size)
            merge(MergeSort(left), MergeSort(right))
        }
    }


    fun resetState() {
        // -1 means no row is playing.
        mAdapter?.currentPlayIndex = -1
        mAdapter?.notifyDataSetChanged()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The names list comes from the host activity, so attaching to any other context fails the
        // cast.
        mAdapter = AudioAdapter((context as DisplayActivity).cutAudiosNames)
        mAdapter?.isOnlyRead = true
        mAdapter?.setSelectListener(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_common, container, false)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Binds the adapter created in onAttach.
        recycleView.adapter=mAdapter
        recycleView.layoutManager=LinearLayoutManager(context,LinearLayoutManager.VERTICAL,false)
        mAdapter?.setAudioPlayListener(this)

    }

    override fun playOrPauseAudioClick(view: View, position: Int) {
        // The adapter state flips before the activity is told to stop or play.
        val isStop = changePlayState(position)
        if (isStop) {
            (context as DisplayActivity).stopMusic()
        } else {
            (context as DisplayActivity).playMusic(true, position)
        }
    }



    /**
     * Picks a random pivot in begin..end and parks it at end, then sweeps values <= pivot to the
     * left. Because of the && short-circuit, index only advances when array[i] <= pivot. The pivot
     * is the last such value, so it lands at the returned index. For [3,1,2] with pivot 2, the
     * sweep gives [1,2,3] and returns 1.
     */
    fun partition(array: IntArray, begin: Int, end: Int): Int {
        var index: Int = begin + (Math.random() * (end - begin + 1)).toInt()
        val pivot: Int = array[index]
        swap(array, index, end)

        index = begin - 1
        var i: Int = begin

        while (i <= end) {
            if (array[i] <= pivot && i > ++index)
                swap(array, i, index)
            i++
        }
        return index
    }

    /**
     * Constructs a max heap out of the given `array`.
     *
     * @param array the array to sort
     */
    fun buildMaxHeap(array: IntArray) {
        // len/2-1 is the last node with a child; len 6 sifts nodes 2, 1 and 0.
        for (i in len / 2 - 1 downTo 0) {
            adjustHeap(array, i)
        }
    }

    fun merge(left: IntArray, right: IntArray): IntArray {
        val result = IntArray(left.size + right.size)
        var leftPointer = 0
        var rightPointer = 0
        for (i in result.indices) {
            // Ties take the left element, so equal values keep their order. [1,4] and [2,3] give
            // [1,2,3,4].
            if (leftPointer < left.size && (rightPointer >= right.size || left[leftPointer] <= right[rightPointer])) {
                result[i] = left[leftPointer++]
            } else {
                result[i] = right[rightPointer++]
            }
        }
        return result
    }

    fun HeapSort(array: IntArray): IntArray {
        len = array.size
        // len must be set before buildMaxHeap, which reads it.
        if (len < 1) return array
        //调整堆
        buildMaxHeap(array)
        //移动堆顶
        while (len > 0) {
            // Moves the current maximum to the end, then shrinks len so adjustHeap no longer
            // touches it.
            swap(array, 0, len - 1)
            len--
            adjustHeap(array, 0)
        }
        return array
    }


    fun swap(array: IntArray, indexA: Int, indexB: Int) {
        val tmp: Int = array[indexA]
        array[indexA] = array[indexB]
        array[indexB] = tmp
    }


    fun QuickSort(array: IntArray, begin: Int, end: Int):IntArray? {
        // Sorts begin..end inclusive in place; an empty array or an out-of-range or inverted range
        // returns null.
        if(array.isEmpty() || begin < 0 || end >= array.size || begin > end)return null

        val index: Int = partition(array, begin, end)
        if (index > begin) QuickSort(array, begin, index - 1)//数组左边
        if (index < end) QuickSort(array, index + 1, end)//数组右边

        return array
    }

    /**
     * Sifts node i down: the children are 2i+1 and 2i+2, counted only while below len, and
     * recursion follows the swapped child.
     */
    fun adjustHeap(array: IntArray, i: Int) {
        var maxIndex = i

        //如果有左子树，且左子树大于父节点，则将最大指针指向左子树
        if (i * 2 + 1 < len && array[i * 2 + 1] > array[maxIndex]) maxIndex = i * 2 + 1
        //如果有右子树，且右子树大于父节点，则将最大指针指向右子树
        if (i * 2 + 2 < len && array[i * 2 + 2] > array[maxIndex]) maxIndex = i * 2 + 2
        //如果父节点不是最大值，则将父节点与最大值交换，并且递归调整与父节点交换的位置。
        if (maxIndex != i) {
            swap(array, maxIndex, i)
            adjustHeap(array, maxIndex)
        }
    }


    /**
     * 计数排序
     *
     * @param array
     */
    fun CountingSort(array: IntArray): IntArray {
        if (array.isEmpty()) return array

        var bias = 0
        var min = array[0]
        var max = array[0]

        for (i in 1 until array.size) {

            if (array[i] > max) max = array[i]
            if (array[i] < min) min = array[i]
        }

        // 通过计算偏差量巧妙解决负数的问题
        bias = 0 - min
        // bias shifts the minimum to slot 0. For [-2,3,-2], bias is 2 and the bucket has 6 slots,
        // with counts of 2 at slot 0 and 1 at slot 5.
        val bucket = IntArray((max - min) + 1)

        Arrays.fill(bucket, 0)

        var i = 0
        while (i < array.size) {

            bucket[array[i] + bias]++
            i++
        }

        var index = 0
        var j = 0
        // j only advances once slot j is empty, so each value is written as many times as it was
        // counted, giving -2,-2,3.
        while (j < bucket.size) {
            if (bucket[j] != 0) {
                array[index] = j - bias
                bucket[j]--
                index++
            } else {
                j++
            }
        }
        return array

    }


    /**
     * 桶排序
     *
     * @param array
     * @param bucketSize
     */
    fun BucketSort(list: ArrayList<Int>?, bucketSize: Int, array: IntArray) {
        // Counts values into a bucket per value between the minimum and maximum, then rewrites
        // array in place in ascending order.
        if (array.isEmpty()) return
        var i = 0
        var minValue = array[0]
        var maxValue = array[0]
        i = 1
        while (i < array.size) {
            if (array[i] > maxValue) maxValue = array[i]
            if (array[i] < minValue) minValue = array[i]

            i++
        }
        val bias = 0 - minValue
        val bucket = IntArray((maxValue - minValue) + 1)
        Arrays.fill(bucket, 0)
        i = 0
        while (i < array.size) {
            bucket[array[i] + bias]++
            i++
        }
        i = 0
        var index = 0
        while (i < bucket.size) {
            if (bucket[i] != 0) {
                array[index] = i - bias
                bucket[i]--
                index++
            } else {
                i++
            }
        }

    }


    fun RadixSort(array: IntArray?): IntArray? {
        // Digit passes use the largest absolute value, so negative numbers are handled too.
        if (array == null || array.size < 2) return array
        //找到最大的数
        var max: Int = Math.abs(array[0])
        var index: Int

        index = 1
        while (index < array.size) {
            max = Math.max(max, Math.abs(array[index]))
            index++
        }

        //计算最大的数是几位数
        var maxDigit: Int = 0
        // Counts decimal digits of the largest magnitude, e.g. 345 gives 3 passes. A maximum of 0 gives no
        // passes.
        while (max != 0) {
            max /= 10
            maxDigit++
        }

        var mod = 10
        var dev = 1
        val counter = mutableListOf<MutableList<Int>>()
        // There are 19 buckets for digits -9 to 9, offset by 9, because Kotlin's % keeps the sign
        // of the dividend.
        for (i in 0 until 19) {
            counter.add(mutableListOf<Int>())
        }
        for (i in 0 until maxDigit) {
            //分配过程
            for (j in array.indices) {
                // For 345 on the second pass, 345 % 100 = 45 and 45 / 10 = 4, giving bucket 13.
                // For -345 on the first pass, the remainder is -5, giving bucket 4.
                counter[(array[j] % mod) / dev + 9].add(array[j])
            }
            //收集
            index = 0
            for (j in counter.indices) {
                for (k in counter[j].indices) {
                    array[index] = counter[j][k]
                    index++
                }
                // Emptied after collecting so the next digit pass starts clean.
                counter[j].clear()
            }
            // Moves to the next decimal digit: mod 100 with dev 10, then mod 1000 with dev 100.
            mod *=10
            dev *= 10
        }
        return array
    }

}
