package mp3.ringtone.maker.mp3.cutter.audio.edit

import android.app.Application
import android.content.Context

import audio.mp3.ringtone.maker.cutter.audio.edit.R

import com.lansosdk.videoeditor.LanSoEditor

import sdk.core.base.SdkManager
import sdk.core.base.config.SdkConfig

import java.util.ArrayList
import java.util.Arrays

class App : Application() {

    var len = 0

    fun QuickSort(array: IntArray, start: Int, end: Int): IntArray? {

        // Returns null for an empty array or an out-of-range start/end. A single-element range
        // still passes and is partitioned.
        if (array.size < 1 || start < 0 || end >= array.size || start > end) return null

        val mid = partition(array, start, end)

        if (mid > start)
            QuickSort(array, start, mid - 1)

        if (mid < end)
            QuickSort(array, mid + 1, end)

        return array

    }


    fun partition(array: IntArray, start: Int, end: Int): Int {

        // STEP 1: Randomly select an integer between start & end
        val pivotIdx = (start + (Math.random() * (end - start + 1))).toInt()

        // To keep track of the smaller array
        var j = start - 1

        // STEP 2: Move pivot to the last
        this.swap(array, pivotIdx, end)

        // The range includes end, so the pivot itself passes the test and is swapped into slot j
        // last.
        for (i in start..end) {
            // STEP 3 & 4: Re-order the array
            if (array[i] <= array[end]) {
                if (i > ++j) this.swap(array, i, j)
            }
        }

        // j is the pivot's final index: everything left of it is <= pivot and everything right is
        // greater.
        return j
    }

    fun swap(array: IntArray, i: Int, j: Int) {

        val temp = array[i]
        array[i] = array[j]
        array[j] = temp
    }


    fun MergeSort(array: IntArray): IntArray {

        if (array.size < 2)
            return array

        // Divide and Conquer
        val mid = array.size / 2
        // copyOfRange excludes its end. With size 5 and mid 2 this gives [0,2) and [2,5).
        val leftArr = array.copyOfRange(0, mid)
        val rightArr = array.copyOfRange(mid, array.size)

        return merge(MergeSort(leftArr), MergeSort(rightArr))

    }

    fun merge(left: IntArray, right: IntArray): IntArray {

        val aux = IntArray(left.size + right.size)
        var leftIdx = 0
        var rightIdx = 0

        for (i in aux.indices) {
            if (leftIdx < left.size) {
                if (rightIdx < right.size) {
                    // Taking from left on ties keeps equal values in their input order.
                    if (left[leftIdx] <= right[rightIdx])
                        aux[i] = left[leftIdx++]
                    else
                        aux[i] = right[rightIdx++]
                } else
                    aux[i] = left[leftIdx++]
            } else
                aux[i] = right[rightIdx++]

        }

        return aux

    }

    fun HeapSort(array: IntArray): IntArray {

        // len is a field shared with buildMaxHeap and adjustHeap. It marks the heap boundary, and
        // everything from len on is already sorted.
        len = array.size
        if (len < 1) return array

        // Build heap (rearrange array)
        buildMaxHeap(array)

        // One by one extract an element from heap
        while (len > 0) {
            // Move current root to end
            swap(array, 0, len - 1)

            // decrease heap size by 1 and heapify the root
            len--
            adjustHeap(array, 0)
        }

        return array

    }


    fun buildMaxHeap(array: IntArray) {

        // Index of the last parent for a heap of len elements. For len 10 this is 4, because nodes
        // 5 to 9 are leaves. len must be set before this call.
        val startIdx = (len / 2) - 1

        for (i in startIdx downTo 0)
            adjustHeap(array, i)

    }

    fun adjustHeap(array: IntArray, i: Int) {
        var maxIdx = i
        val left = 2 * i + 1
        val right = 2 * i + 2
        // Children of node i sit at 2i+1 and 2i+2. Indices at or past len belong to the sorted
        // tail and are ignored.
        if (left < len && array[left] > array[maxIdx]) maxIdx = left
        if (right < len && array[right] > array[maxIdx]) maxIdx = right

        // Swap and continue heapifying if i != maxIndex
        if (maxIdx != i) {
            swap(array, maxIdx, i)
            adjustHeap(array, maxIdx)
        }
    }

    fun CountingSort(array: IntArray): IntArray {

        if (array.isEmpty()) return array

        var max = array[0]
        var min = array[0]

        // Find min and max element in array
        for (i in array.indices) {
            if (array[i] > max) max = array[i]
            if (array[i] < min) min = array[i]
        }

        // Offset that maps min to index 0
        val delta = 0 - min

        // Memory grows with max - min, not with the array length. min -2 and max 3 give 6 slots.
        val countArr = IntArray(max - min + 1)

        // Fill countArr with 0
        Arrays.fill(countArr, 0)

        // Counts the number of values
        for (i in array.indices)
            countArr[array[i] + delta]++

        // Sort array
        var j = 0
        var i = 0
        while (j < array.size) {
            if (countArr[i] != 0) {
                // Adding delta back recovers the value. Slot 0 with delta 2 gives -2.
                array[j] = i - delta
                countArr[i]--
                j++
            } else i++
        }

        return array

    }

    fun RadixSort(array: IntArray?): IntArray? {

        if (array == null || array.size < 2)
            return array

        // Find the largest magnitude in the array
        var max = Math.abs(array[0])

        for (i in 1..array.size - 1)
            max = Math.max(max, Math.abs(array[i]))

        var amount = 0

        // Count the digits of max
        while (max != 0) {
            amount++
            max /= 10
        }

        val buckets = ArrayList<ArrayList<Int>>()

        for (i in 0..18) // bucket size = 19 (-9 to 9: a negative value has negative digits)
            buckets.add(ArrayList())

        var div = 10
        var mod = 1

        for (i in 0..amount - 1) {

            for (j in 0..array.size - 1) {
                // Extracts one digit. For 345 with div 100 and mod 10, 345 rem 100 is 45, and 45 /
                // 10 is 4.
                buckets[array[j].rem(div) / mod + 9].add(array[j])
            }
            // Aux array for reordering the original array
            var aux = 0

            // Get numbers from bucket
            for (j in 0..buckets.size - 1) {

                for (k in 0..buckets[j].size - 1) {
                    array[aux++] = buckets[j][k]
                }

                // Clear current bucket
                buckets[j].clear()
            }

            div *= 10
            mod *= 10
        }

        return array

    }

    fun BucketSort(list: ArrayList<Int>?, bucketSize: Int, array: IntArray) {
        if (array.isEmpty()) return

        var max = array[0]
        var min = array[0]

        // Find min and max element in array
        for (i in array.indices) {
            if (array[i] > max) max = array[i]
            if (array[i] < min) min = array[i]
        }

        // Offset that maps min to index 0
        val delta = 0 - min

        val countArr = IntArray(max - min + 1)

        // Fill countArr with 0
        Arrays.fill(countArr, 0)

        // Counts the number of values
        for (i in array.indices)
            countArr[array[i] + delta]++

        // Sort array
        var j = 0
        var i = 0
        while (j < array.size) {
            if (countArr[i] != 0) {
                array[j] = i - delta
                countArr[i]--
                j++
            } else i++
        }

    }

    companion object {

        //todo change your own app key
        const val appKey = "YOUR_APP_KEY"
        const val licenseKey = "YOUR_LICENSE_KEY"
    }

    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
        LanSoEditor.initSDK(base, null)
        // getString needs the base context, so it must come after super.attachBaseContext.
        val appName = getString(R.string.app_name)
        SdkConfig.Builder().setAppKey(appKey).setAppName(appName).setTitle(appName).setIcon(R.mipmap.ic_launcher)
            .setMainActivity(MainActivity::class.java)
            .setLabel(appName).setSmallIcon(R.mipmap.ic_launcher).build()
        // attach runs here, before onCreate calls init.
        SdkManager.getInstance().attach(base)
    }

    override fun onCreate() {
        super.onCreate()
        SdkManager.getInstance().init(this)
    }
}
