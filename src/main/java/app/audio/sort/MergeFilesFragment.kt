/*
 * Shows the host DisplayActivity's merge-audio list in a read-only RecyclerView and also holds a
 * set of integer sorting routines. In onAttach, an AudioAdapter is built from the activity's
 * mergeAudiosNames and the fragment registers as its select listener. onViewCreated attaches that
 * adapter to the list and registers the play listener. Play clicks toggle the adapter's
 * currentPlayIndex and call the activity's playMusic or stopMusic. HeapSort, buildMaxHeap and
 * adjustHeap share the mutable len field, so only HeapSort should start a heap pass.
 */
package app.audio.sort

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import audio.mp3.ringtone.maker.cutter.audio.edit.R

import app.audio.adapter.AudioAdapter
import mp3.ringtone.maker.mp3.cutter.audio.edit.DisplayActivity

class MergeFilesFragment : Fragment(), DisplayActivity.MergeAudioListener, AudioAdapter.AudioSelectListener, AudioAdapter.AudioItemPlayListener {

    private var mAdapter: AudioAdapter? = null
    /**
     * Current heap size for the heap routines; slots at index len and beyond hold the already
     * sorted tail.
     */
    var len = 0

    /**
     * Counts how often each value occurs, then rewrites the same array in ascending order and
     * returns it. For [3,1,3]: min 1, max 3, offset -1, counts [1,0,2], output [1,3,3].
     */
    fun CountingSort(array: IntArray): IntArray {
        if (array.isEmpty()) return array

        var maxValue = array[0]
        var minValue = array[0]
        for (value in 1 until array.size) {
            if (array[value] > maxValue) maxValue = array[value]
            if (array[value] < minValue) minValue = array[value]
        }
        // Shifts the minimum to count index 0; a minimum of -2 gives offset 2.
        val offset = 0 - minValue

        val countArray = IntArray(maxValue - minValue + 1)
        countArray.fill(0)

        for (value in array.indices) {
            countArray[array[value] + offset]++
        }

        var sortedIndex = 0
        var value = 0
        // Stays on one value until its count reaches zero, so duplicates are written back to back;
        // the loop stops once every slot is filled.
        while (sortedIndex < array.size) {
            if (countArray[value] != 0) {
                array[sortedIndex] = value - offset
                countArray[value]--
                sortedIndex++
            } else {
                value++
            }
        }
        return array
    }

    /**
     * Sorts array in place by counting.
     */
    fun BucketSort(list: ArrayList<Int>?, bucketSize: Int, array: IntArray) {
        // An empty array is left unchanged; otherwise it uses the same counting pass as
        // CountingSort, and the result exists only in the mutated array.
        if (array.isEmpty()) return
        var maxValue = array[0]
        var minValue = array[0]
        for (value in 1 until array.size) {
            if (array[value] > maxValue) maxValue = array[value]
            if (array[value] < minValue) minValue = array[value]
        }
        val offset = 0 - minValue

        val countArray = IntArray(maxValue - minValue + 1)
        countArray.fill(0)

        for (value in array.indices) {
            countArray[array[value] + offset]++
        }

        var sortedIndex = 0
        var value = 0
        while (sortedIndex < array.size) {
            if (countArray[value] != 0) {
                array[sortedIndex] = value - offset
                countArray[value]--
                sortedIndex++
            } else {
                value++
            }
        }
    }

    /**
     * Sorts the inclusive range start..end in place, so callers pass 0 and size-1; empty arrays or
     * bad bounds return null, and the k checks skip recursion on empty sides.
     */
    fun QuickSort(array: IntArray, start: Int, end: Int): IntArray? {
        if (array.size < 1 || start < 0 || end >= array.size || start > end) return null
        val k = partition(array, start, end)
        if (k > start) QuickSort(array, start, k - 1)
        if (k < end) QuickSort(array, k + 1, end)
        return array
    }

    /**
     * Builds a max heap, then repeatedly swaps the root into the last heap slot, shrinks len and
     * sifts the new root down. For [2,5,1]: heap [5,2,1], swap to [1,2,5], sift to [2,1,5], swap
     * to [1,2,5]. len ends at 0.
     */
    fun HeapSort(array: IntArray): IntArray {
        len = array.size
        if (len < 1) return array
        buildMaxHeap(array)
        while (len > 0) {
            swap(array, 0, len - 1)
            len -= 1
            adjustHeap(array, 0)
        }
        return array
    }

    /**
     * Least-significant-digit radix sort in base 10, with one pass per digit of the largest
     * absolute value.
     */
    fun RadixSort(array: IntArray?): IntArray? {
        if (array == null || array.size < 2) return array
        var max = Math.abs(array[0])
        for (i in 1 until array.size) {
            max = Math.max(max, Math.abs(array[i]))
        }
        var maxDigit = 0
        // When every value is zero, maxDigit stays 0 and no pass runs.
        var n = max
        while (n != 0) {
            maxDigit++; n /= 10
        }
        // Kotlin's % keeps the dividend's sign, so a digit lies in -9..9 and +9 maps it to buckets
        // 0..18; -23 goes to bucket 6 on the first pass and bucket 7 on the second.
        val buckets: MutableList<ArrayList<Int>> = ArrayList()
        for (i in 0..18) {
            buckets.add(ArrayList())
        }
        var mod = 10
        var dev = 1
        var i = 0
        while (i < maxDigit) {
            for (num in array.indices) {
                val bucket = array[num] % mod / dev + 9
                buckets[bucket].add(array[num])
            }
            var index = 0
            // Gathering buckets in order with stable appends keeps the order set by lower digits;
            // clearing empties them for the next pass.
            for (b in buckets.indices) {
                var j = 0
                while (j < buckets[b].size) {
                    array[index++] = buckets[b][j]
                    j++
                }
                buckets[b].clear()
            }
            i++
            mod *= 10
            dev *= 10
        }
        return array
    }

    fun swap(array: IntArray, i: Int, j: Int) {
        val t = array[i]
        array[i] = array[j]
        array[j] = t
    }

    /**
     * Sifts the value at i down inside the first len slots, recursing into whichever child it was
     * swapped with.
     */
    fun adjustHeap(array: IntArray, i: Int) {
        var maxIndex = i
        // Get left child branch
        val left = i * 2 + 1
        // Compare left sub branch value with parent
        if (left < len && array[left] > array[maxIndex]) maxIndex = left
        val right = i * 2 + 2
        // Compare right sub branch value with the larger one so far,
        // so maxIndex ends up at the largest of the parent and its children
        if (right < len && array[right] > array[maxIndex]) maxIndex = right
        if (maxIndex != i) {
            swap(array, maxIndex, i)
            adjustHeap(array, maxIndex)
        }
    }

    /**
     * Starts at the last parent, len/2-1 (for example 1 when len is 5), and works back to the
     * root; len must already be set.
     */
    fun buildMaxHeap(array: IntArray) {
        var i = len / 2 - 1

        while (i >= 0) {
            adjustHeap(array, i)
            --i
        }
    }

    /**
     * Arrays smaller than 2 come back as the same object; otherwise a new array is returned. Size
     * 5 splits at middle 2 into [0,2) and [2,5).
     */
    fun MergeSort(array: IntArray): IntArray {
        if (array.size < 2) return array
        val middle = array.size / 2
        val left = array.copyOfRange(0, middle)
        val right = array.copyOfRange(middle, array.size)
        return merge(MergeSort(left), MergeSort(right))
    }


    /**
     * Taking from left on ties keeps the merge stable.
     */
    fun merge(left: IntArray, right: IntArray): IntArray {
        var il = 0
        var ir = 0
        val result = IntArray(left.size + right.size)
        for (i in result.indices) {
            if (il >= left.size) {
                result[i] = right[ir++]
            } else if (ir >= right.size) {
                result[i] = left[il++]
            } else if (left[il] <= right[ir]) {
                result[i] = left[il++]
            } else {
                result[i] = right[ir++]
            }
        }
        return result
    }


    /**
     * 随机选取基准并交换到最右边，把不大于基准的数移到左边，返回基准最终的位置
     */
    fun partition(array: IntArray, start: Int, end: Int): Int {
        // Math.random() is below 1, so the index stays within start..end.
        val pivotIndex = (Math.random() * (end - start + 1) + start).toInt()
        swap(array, pivotIndex, end)
        val x = array[end]
        var i = start - 1
        // The pivot at end always passes the test, so the last swap puts it at i. For [3,1,2] this
        // gives [1,2,3] and returns 1.
        for (j in start..end) {
            if (array[j] <= x) {
                i++
                if (j > i) {
                    swap(array, j, i)
                }
            }
        }
        return i
    }


    /**
     * -1 marks that no row is playing.
     */
    fun resetState() {
        mAdapter?.currentPlayIndex = -1
        mAdapter?.notifyDataSetChanged()
    }

    override fun onMergeAudio() {
        mAdapter?.notifyDataSetChanged()
    }

    /**
     * The cast fails unless the host is DisplayActivity; onMergeAudio only calls
     * notifyDataSetChanged, so the adapter is expected to draw from mergeAudiosNames.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        mAdapter = AudioAdapter((context as DisplayActivity).mergeAudiosNames)
        mAdapter?.isOnlyRead = true
        mAdapter?.setSelectListener(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_common, container, false)
    }

    /**
     * mAdapter is already set because onAttach runs before this.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<RecyclerView>(R.id.recycleView).adapter = mAdapter
        requireView().findViewById<RecyclerView>(R.id.recycleView).layoutManager =
            LinearLayoutManager(context, RecyclerView.VERTICAL, false)

        mAdapter?.setAudioPlayListener(this)
    }

    override fun select(position: Int) {
        (activity as DisplayActivity).showSetDialog(false, position)
    }

    /**
     * A second click on the playing row stops playback; a click on any other row starts playback
     * for that row.
     */
    override fun playOrPauseAudioClick(view: View, position: Int) {
        if (changePlayState(position))
            (context as DisplayActivity).stopMusic()
        else
            (context as DisplayActivity).playMusic(false, position)
    }

    // Returns true when the clicked item was already playing and is now reset
    private fun changePlayState(position: Int): Boolean {
        return if (position == mAdapter?.currentPlayIndex) {
            mAdapter?.currentPlayIndex = -1
            mAdapter?.notifyDataSetChanged()
            true
        } else {
            mAdapter?.currentPlayIndex = position
            mAdapter?.notifyDataSetChanged()
            false
        }
    }

    /**
     * Builds the fragment without arguments; all its state comes from the host activity in
     * onAttach.
     */
    companion object {
        @JvmStatic
        fun newInstance() = MergeFilesFragment()
    }
}
