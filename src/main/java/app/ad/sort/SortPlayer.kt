/*
 * Sorts integer arrays with merge, radix, quick, heap and counting sorts, and also controls
 * playback of a single shared MediaPlayer. Merge sort returns a newly allocated array, while the
 * other sorts rearrange the caller's array. The heap sort helpers share the mutable heapSize
 * field, so heapSort must set it before buildMaxHeap and adjustHeap read it. The companion object
 * holds the one player, releases the previous one before each new playback and forwards completion
 * to an AudioCompleteListener.
 */
package app.ad.sort

import android.content.Context
import android.media.MediaPlayer
import android.net.Uri
import android.util.Log
import java.lang.ref.WeakReference

class SortPlayer {
    fun mergeSort(array: IntArray): IntArray {
        // An array of size 0 or 1 is returned as the same instance, and any larger input yields a
        // new array from merge.
        if(array.size < 2){ return array }
        val mid = array.size / 2
        // copyOfRange excludes its end index, so size 5 gives mid 2 and halves [0,2) and [2,5).
        return  merge(mergeSort(array.copyOfRange(0, mid)),mergeSort(array.copyOfRange(mid, array.size)));
    }

    fun radixSort(input: IntArray?): IntArray? {
        if (input == null || input.size < 2) return input
        var radix = 10
        var div = 1

        // 获取最数的位数
        var max = Math.abs(input[0])
        for (d in 1 until input.size) max = Math.max(max, Math.abs(input[d]))
        // One pass per decimal digit of the largest magnitude, for example 3 passes for 345.
        var maxLength = 0
        // If every value is 0, maxLength stays 0 and no pass runs, so the input comes back
        // unchanged.
        while (max != 0) {
            max = max / 10
            maxLength++
        }

        // 准备桶数组
        val buckets = ArrayList<ArrayList<Int>>()
        for (d in 0..18) buckets.add(ArrayList())

        // 对每一位进行遍历排序，有多少位循环多少次
        for (i in 0 until maxLength) {
            // 将数据放入桶中
            for (d in input.indices) {
                // The offset of 9 maps digits -9..9 to buckets 0..18, which keeps negatives apart.
                // For -37, the first pass gives -37 % 10 / 1 + 9 = 2 and the second gives -37 %
                // 100 / 10 + 9 = 6.
                val num = input[d] % radix / div + 9
                buckets[num].add(input[d])
            }
            // 将桶中的数据依次取出放入input，并清空桶
            var pos = 0
            // Buckets are emptied in order -9 to 9 and each keeps insertion order, so the order
            // from earlier, lower digits survives each pass.
            for (b in 0 until buckets.size) {
                for (d in 0 until buckets[b].size) {
                    input[pos++] = buckets[b][d]
                }
                buckets[b].clear()
            }
            radix *= 10
            div *= 10
        }
        return input
    }

    fun merge(left: IntArray, right: IntArray): IntArray {
        val res = IntArray(left.size + right.size)
        var i = 0
        var j = 0
        // Each slot takes the smaller head of the two inputs, and the first two branches drain
        // whichever side still has elements once the other is used up.
        for (k in res.indices){
            if(i >= left.size){ res[k] = right[j++] }
            else if(j >= right.size){ res[k] = left[i++] }
            else{
                // The strict comparison sends ties to left, so equal values keep their
                // left-before-right order.
                if(left[i] > right[j]){
                    res[k] = right[j++]
                }else{
                    res[k] = left[i++]
                }
            }
        }
        return res
    }


//    快速排序
    fun quickSort(array: IntArray, l: Int, r: Int): IntArray? {
        // Sorts the inclusive range l..r in place and returns the same array, or null when the
        // range does not fit the array.
        if(array.isEmpty() || l < 0 || r >= array.size || l > r){
            return null
        }
        val i = partition(array, l, r);
        if(i > l){
            quickSort(array, l, i - 1);
        }
        if(i < r){
            quickSort(array, i + 1, r);
        }
        return array
    }

    fun partition(array: IntArray, l: Int, r: Int): Int {
        var m = l
        // Picks a random index in l..r, because Math.random() is below 1.
        val p = (m + Math.random() * (r - m + 1)).toInt()

        var less = m - 1;
        // The pivot is parked at r, and array[r] is compared against while the loop scans.
        swap(array, p, r);
        while(m <= r){
            // Because of short-circuit evaluation, less only advances for elements <= pivot. At m
            // == r the pivot itself is one of them, so it ends at index less.
            if(array[m] <= array[r] && m > ++less ){ swap(array, m, less); }
            if (m == r) break
            m++
        }
        // Returns the pivot's final index, with values <= pivot to its left and larger values to
        // its right.
        return less
    }

    fun swap(array: IntArray, i: Int, j: Int){
        val t = array[i]
        array[i] = array[j]
        array[j] = t
    }



    /**
     * Marks the end of the heap inside the array, and only indices below it belong to the heap.
     */
    var heapSize = 0;

    //堆排序 递归
    fun heapSort(array: IntArray): IntArray
    {
        heapSize = array.size;
        if (heapSize < 1) return array;
        buildMaxHeap(array);

        while (heapSize > 0) {
            // Moves the current maximum just past the shrinking heap, which builds the sorted tail
            // from the back.
            swap(array, 0, heapSize - 1);
            heapSize--;
            adjustHeap(array, 0);
        }
        return array
    }

    fun buildMaxHeap(array: IntArray)
    {
        // heapSize / 2 - 1 is the last index that has a child. For 6 elements, sifting starts at
        // index 2.
        for (i in heapSize / 2 - 1 downTo 0) {
            adjustHeap(array, i);
        }
    }

    /**
     * Sifts array[i] down by swapping it with its larger child, recursing until neither child
     * within heapSize is bigger.
     */
    fun adjustHeap(array: IntArray, i: Int)
    {
        var largest = i;
        val lChild = i * 2 + 1;
        val rChild = lChild + 1;
        if (lChild < heapSize && array[lChild] > array[largest])
        {
            largest = lChild;
        }
        if (rChild < heapSize && array[rChild] > array[largest])
        {
            largest = rChild;
        }
        if (largest != i) {
            swap(array, largest, i);
            adjustHeap(array, largest);
        }
    }



    fun countingSort(array: IntArray): IntArray {
        if(array.isEmpty()){ return array }
//        找到最大值和最小值
        var start = 0
        var max = array[0]
        var min = array[0]
        for(i in 1 until array.size){
            if(array[i] > max) max = array[i]
            if(array[i] < min) min = array[i]
        }

//        如果最小值在0之后，需要把原数组中元素整体向左偏移
        val bias = 0 - min
        // There is one counter per value from min to max. For [3, -1, 3], bias is 1, and the
        // counters at indices 0 and 4 end at 1 and 2.
        val bucket = IntArray(max - min + 1).apply {
            fill(0)
        }
        for(i in array.indices){
            bucket[array[i] + bias]++
        }
        var i = 0
        while (i < array.size){
            // start walks the counters upward, writing start - bias once per count. The example
            // above becomes -1, 3, 3.
            if(bucket[start] != 0){
                array[i] = start - bias
                bucket[start]--
                i++
            }else{
                start++
            }
        }
        return array
    }

    /**
     * Rewrites array in ascending order through the same counting steps as countingSort, but array
     * must be non-empty because array[0] is read first.
     */
    fun countingSortFromList(list: ArrayList<Int>?, bucketSize: Int, array: IntArray) {
//        找到最大值和最小值
        var start = 0
        var max = array[0]
        var min = array[0]
        for(i in 1 until array.size){
            if(array[i] > max) max = array[i]
            if(array[i] < min) min = array[i]
        }

//        如果最小值在0之后，需要把原数组中元素整体向左偏移
        val bias = 0 - min
        val bucket = IntArray(max - min + 1).apply {
            fill(0)
        }
        for(i in array.indices){
            bucket[array[i] + bias]++
        }
        var i = 0
        while (i < array.size){
            if(bucket[start] != 0){
                array[i] = start - bias
                bucket[start]--
                i++
            }else{
                start++
            }
        }
    }

    /**
     * 播放器，关闭播放器
     */
    companion object PlayerControls{
        const val LOG_TAG: String = "PlayerUtils"
        private var player: MediaPlayer? = null
        fun playMusic(context: Context, path: String, listener: AudioCompleteListener) {
            val weak = WeakReference(context)
            // The previous player is released before a new one is created, so only one plays at a
            // time.
            if (player != null) {
                player?.release()
            }
            if (weak.get() != null) {
                try {
                    player = MediaPlayer.create(weak.get(), Uri.parse(path))
                    player?.start()
                    // The listener is attached to the newly created player and reports only that
                    // playback's completion.
                    player?.setOnCompletionListener(CompletionForwarder(listener))
                } catch (e: Exception) {
                    Log.d(LOG_TAG, "playMusic $e")
                }
            }
        }

        fun stopMusic(){
            try {
                // Failures while releasing are logged rather than thrown.
                player?.release()
            } catch (e: Exception) {
                Log.d(LOG_TAG, "stopMusic $e")
            }
        }


        /**
         * 音频文件播放完毕事件回调
         */
        private class CompletionForwarder(private val listener: AudioCompleteListener) : MediaPlayer.OnCompletionListener {
            override fun onCompletion(player: MediaPlayer) {
                listener.onComplete()
            }
        }

        /**
         * 音频文件播放完毕事件回调接口
         */
        interface  AudioCompleteListener {
            /**
             * 音频播放完毕事件
             */
             fun onComplete()
        }

    }

}
