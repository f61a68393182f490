/*
 * Shows a document in a WebView, with a back image that finishes the activity. The class also
 * carries standalone integer sorts: merge, counting-style bucket, radix, randomized quick,
 * counting and heap sort. Apart from MergeSort, which builds new arrays, they rearrange the given
 * array itself. adjustHeap and buildMaxHeap read the shared len field, so they depend on HeapSort
 * having set it first.
 */
package app.audio.adapter

import android.os.Bundle
import android.webkit.WebView
import android.widget.ImageView

import androidx.appcompat.app.AppCompatActivity

import audio.mp3.ringtone.maker.cutter.audio.edit.R

import java.util.ArrayList
import java.util.Arrays

class PrivacyActivity : AppCompatActivity(){
    companion object{

        const val DOCUMENT_URL="https://onedrive.live.com/view.aspx?resid=YOUR_RESOURCE_ID&ithint=file%2cdocx&authkey=YOUR_AUTH_KEY"
    }

    /**
     * At each step this takes the smaller head of the two sorted inputs, and on equal values the
     * left one, which keeps the sort stable; for example, [1,4] and [2,3] yield [1,2,3,4].
     */
    fun merge(left: IntArray, right: IntArray): IntArray {
        val tmp = IntArray(left.size + right.size)
        var l = 0
        var r = 0
        for (i in tmp.indices) {
            if (l >= left.size) {
                tmp[i] = right[r++]
            } else if (r >= right.size) {
                tmp[i] = left[l++]
            } else if (right[r] < left[l]) {
                tmp[i] = right[r++]
            } else {
                tmp[i] = left[l++]
            }
        }
        return tmp
    }

    fun MergeSort(array: IntArray): IntArray {
        // Arrays of 0 or 1 elements are returned as they are, not copied; for size 5 the halves
        // get 2 and 3 elements.
        if (array.size < 2) return array
        val middle = array.size / 2
        val left = Arrays.copyOfRange(array, 0, middle)
        val right = Arrays.copyOfRange(array, middle, array.size)
        return merge(MergeSort(left), MergeSort(right))
    }


    /**
     * Sorts array in place by counting each value in a slot offset by minus min, then writing the
     * values back in ascending slot order; for example, [3,-1,3] gives min -1, diff 1 and five
     * slots, and is rewritten as [-1,3,3].
     */
    fun BucketSort(list: ArrayList<Int>?, bucketSize: Int,array:IntArray) {
        if (array.isEmpty()) return
        //bucket sort
        //store min and max
        var min = array[0]
        var max = array[0]
        for (i in 1 until array.size) {
            if (array[i] > max) max = array[i]
            if (array[i] < min) min = array[i]
        }

        //calculate the difference
        val diff = 0 - min
        //create bucket array of finding difference-,arr[i]+diff,
        val bucket = IntArray(max - min + 1)
        //initialize each bucket to zero
        Arrays.fill(bucket, 0)
        //evaluate bucket count
        for (i in array.indices) bucket[array[i] + diff]++
        //push elements to array
        var j = 0
        var i = 0
        // j counts written positions and i walks the slots; i advances only once a slot is empty,
        // so each value is written as many times as it was counted.
        while (j < array.size) {
            if (bucket[i] != 0) {
                array[j] = i - diff
                bucket[i]--
                j++
            } else i++
        }
    }

    fun RadixSort(array: IntArray?): IntArray? {
        if (array == null || array.size < 2) return array

        // 获取最大数有多少位
        // Get how many digits the largest number has
        var maxBit = Math.abs(array[0])
        for (i in 1 until array.size) {
            maxBit = Math.max(maxBit, Math.abs(array[i]))
        }
        // Counts the decimal digits of the largest magnitude: 345 gives three passes, while an
        // array of all zeros gives none and stays unchanged.
        var maxDigit = 0
        while (maxBit != 0) {
            maxBit /= 10
            maxDigit++
        }

        val radixCount = 10
        var digitFactor = 1
        val bucketList: ArrayList<ArrayList<Int>> = ArrayList()
        // Nineteen buckets, indices 0 to 18, cover digits -9 to 9 after the shift by 9.
        for (i in 0..2 * radixCount - 2) {
            bucketList.add(ArrayList<Int>())
        }
        for (digit in 1..maxDigit) {
            for (i in array.indices) {
                // This picks the current decimal digit. With digitFactor 10, 345 % 100 / 10 = 4;
                // a negative value gives -9 to 0, so 9 is added.
                // Buckets are drained in order, which keeps the order set by lower digits.
                bucketList[array[i] % (digitFactor * radixCount) / digitFactor + radixCount - 1].add(array[i])
            }
            var i = 0
            for (j in bucketList.indices) {
                for (k in bucketList[j].indices) {
                    array[i++] = bucketList[j][k]
                }
                // Each bucket is emptied after it is drained, so the next digit pass starts from
                // empty lists.
                bucketList[j].clear()
            }
            digitFactor *= radixCount
        }
        return array
    }

    fun QuickSort(array: IntArray, start: Int, end: Int): IntArray? {
        // Returns null instead of sorting when the array is empty or start..end is not a valid
        // inclusive range inside it.
        if (array.size < 1 || start < 0 || end >= array.size || start > end) return null
        val pivot = partition(array, start, end)
        if (pivot > start) QuickSort(array, start, pivot - 1)
        if (pivot < end) QuickSort(array, pivot + 1, end)
        return array
    }

    fun partition(array: IntArray, start: Int, end: Int): Int {
        // Picks a random index in start..end and moves its value to end. The loop then runs
        // through end itself, so its last step places the pivot just after all smaller or equal
        // values, and small ends at the pivot's final index.
        val base = (start + Math.random() * (end - start + 1)).toInt()
        var small = start - 1
        swap(array, base, end)
        for (j in start..end) {
            if (array[j] <= array[end]) {
                small++
                if (small < j) swap(array, j, small)
            }
        }
        return small
    }

    //count the occurrence of each element in the array and replace
    fun CountingSort(array: IntArray): IntArray {

        //return if array is empty
        if (array.isEmpty())
            return array

        var i = 0
        var min = array[0]
        var max = array[0]
        for (j in 1 until array.size) {
            if (array[j] > max)
                max = array[j]
            if (array[j] < min)
                min = array[j]
        }

        val diff = 0 - min
        //create temp bucket Array [difference,same array []  ,+diff]
        val bucket = IntArray(max - min + 1)
        Arrays.fill(bucket, 0)
        for (j in array.indices)
            bucket[array[j] + diff]++

        var p = 0
        var j = 0
        while (p < array.size) {
            if (bucket[j] != 0) {
                array[p] = j - diff
                bucket[j]--
                p++
            } else
                j++
        }
        return array
    }

    var len: Int = 0
    fun swap(array: IntArray, i: Int, j: Int): Unit {
        val t = array[i]
        array[i] = array[j]
        array[j] = t
    }

    /**
     * Only indices below len count as heap, so the sorted tail left by HeapSort's swaps is not
     * touched; the recursion follows the swapped child down.
     */
    fun adjustHeap(array: IntArray, i: Int) {
        var maxIndex = i
        //如果有左子树，且左子树大于父节点，则将最大指针指向左子树
        if (i * 2 + 1 < len)
            if (array[i * 2 + 1] > array[maxIndex])
                maxIndex = i * 2 + 1
        //如果有右子树，且右子树大于父节点，则将最大指针指向右子树
        if (i * 2 + 2 < len)
            if (array[i * 2 + 2] > array[maxIndex])
                maxIndex = i * 2 + 2
        //如果父节点不是最大值，则将父节点与最大值交换，并且递归调整与父节点交换的位置。
        if (maxIndex != i) {
            swap(array, maxIndex, i)
            adjustHeap(array, maxIndex)
        }
    }

    fun buildMaxHeap(array: IntArray) {
        //从最后一个非叶子节点开始向上构造最大堆
        for (i in len / 2 - 1 downTo 0)
            adjustHeap(array, i)
    }

    fun HeapSort(array: IntArray): IntArray {
        len= array.size

        if (len < 1) return array
        //1.构建一个最大堆
        buildMaxHeap(array)
        //2.循环将堆首位（最大值）与末位交换，然后在重新调整最大堆
        while (len > 0) {
            // Moves the current maximum to the end of the heap region before shrinking that region
            // by one, so the array ends in ascending order.
            swap(array, 0, len - 1)
            len--
            adjustHeap(array, 0)
        }
        return array
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_privacy)

            val wv = findViewById<WebView>(R.id.webviews)
            if (DOCUMENT_URL.length>0){
            wv.loadUrl(DOCUMENT_URL)
            }

        findViewById<ImageView>(R.id.back).setOnClickListener {
            finish()
        }

    }

}
