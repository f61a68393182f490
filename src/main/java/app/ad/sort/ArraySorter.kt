/*
 * Sorts IntArrays with merge, quick, radix, heap and counting sorts, and its companion object
 * registers an audio file in MediaStore and makes it a default sound. Merge sort builds new arrays
 * through merge, while the other sorts reorder the given array in place. Heap sort keeps the heap
 * size in the shared len field. heapSort sets len before buildMaxHeap and adjustHeap read it, so
 * those two only work on a heap whose size was set first. The companion's method runs query,
 * delete and insert, then rewrites the three default sound settings.
 */
package app.ad.sort

import android.content.ContentValues
import android.content.Context
import android.media.RingtoneManager
import android.net.Uri
import android.provider.MediaStore
import android.widget.Toast
import audio.mp3.ringtone.maker.cutter.audio.edit.R
import java.io.File
import java.util.Arrays

class ArraySorter {
    /**
     * Size of the heap still being sorted; adjustHeap ignores indices at or past it, and heapSort
     * leaves it at 0 when done.
     */
    var  len = 0

    /**
     * Takes the smaller head of the two inputs at each slot, preferring left on ties so equal
     * values keep their order; once one side runs out, the rest comes from the other. Both inputs
     * must already be ascending, e.g. [1,4] and [2,4] give [1,2,4,4].
     */
    fun merge(left: IntArray, right:IntArray): IntArray{
        val c = IntArray(left.size+right.size)
        var indexOfA = 0
        var indexOfB = 0
        for(i in c.indices){
            if (indexOfA < left.size) {
                if (indexOfB < right.size) {
                    if (left[indexOfA] <= right[indexOfB]) {
                        c[i] = left[indexOfA]
                        indexOfA++
                    } else {
                        c[i] = right[indexOfB]
                        indexOfB++
                    }
                } else {
                    c[i] = left[indexOfA]
                    indexOfA++
                }
            }
            else{
                // Left is used up, so right must still have an element, since c has exactly
                // left.size+right.size slots.
                c[i] = right[indexOfB]
                indexOfB++
            }
        }
        return c
    }

    /**
     * Lomuto partition around a random pivot: the pivot is swapped to right, then every value not
     * above it is moved forward. Because j also reaches right, the pivot is moved last and ends at
     * pivotIndex, with smaller-or-equal values before it and larger ones after. E.g. [3,1,2] with
     * pivot 2 becomes [1,2,3] and returns 1.
     */
    fun partition(array:IntArray, left:Int, right:Int): Int{
        // Math.random() is below 1, so this index lies in left..right inclusive.
        val random = (left + Math.random() * (right - left + 1)).toInt()

        var pivotIndex = left -1

        swap(array, random, right)
        for (j in left..right){
            if (array[j] <= array[right]){
                // Skips the swap when the element is already in place.
                if (j > ++pivotIndex){
                    swap(array, j, pivotIndex)
                }
            }
        }
        return pivotIndex
    }

    /**
     * Arrays of size 0 or 1 are returned as is; longer ones are split at size/2 into copies, so
     * the input is left unchanged and a new array is returned.
     */
    fun mergeSort(array: IntArray): IntArray{
        if(array.size < 2)
            return array
        val mid = array.size/2
        val left = Arrays.copyOfRange(array, 0, mid)
        val right = Arrays.copyOfRange(array, mid, array.size)
        return merge(mergeSort(left),mergeSort(right))
    }

    /**
     * LSD radix sort in place, with one pass per decimal digit of the largest absolute value; an
     * all-zero input gets no pass.
     */
    fun radixSort(array: IntArray?): IntArray?{
        if(array == null || array.size < 2){
            return array
        }
        //get max num of digit
        var max = Math.abs(array[0])
        for(i in 1 until array.size){
            max = Math.max(max, Math.abs(array[i]))
        }
        // Counts the digits of max, e.g. 472 gives 3 passes.
        var maxDigit = 0
        while(max != 0){
            max /= 10
            maxDigit++
        }

        //sort
        var mod = 10
        var div = 1

        val bucketList:ArrayList<ArrayList<Int>> = ArrayList()
        // Nineteen buckets cover digits -9 to 9.
        for(i in 0..18){
            bucketList.add(ArrayList())
        }

        for(i in 0 until maxDigit){
            for(j in array.indices){
                // This picks the current digit. For 472 with mod 100 and div 10 it gives 7; a
                // negative value gives -9 to 0, so the bucket is the digit + 9.
                val bucketInd = (array[j] % mod) / div + 9
                bucketList[bucketInd].add(array[j])
            }
            var index = 0
            // Buckets are read in ascending digit order and each keeps arrival order, so each pass
            // is stable and the ordering from earlier digits survives.
            for(b in bucketList.indices){
                for(c in bucketList[b].indices){
                    array[index++] = bucketList[b][c]
                }
                bucketList[b].clear()
            }
            mod *= 10
            div *= 10
        }
        return array
    }

    /**
     * Sifts down every parent, from the last one at len/2-1 up to the root; e.g. len 5 adjusts 1,
     * then 0. len must be set first.
     */
    fun buildMaxHeap(array: IntArray) {   //建立大顶堆
        var i = len / 2  - 1
        while ( i >= 0) {
            adjustHeap(array, i)
            i--
        }
    }
    /**
     * Builds a max heap, then repeatedly moves the root maximum to the end of the heap and shrinks
     * len, so the sorted tail is never touched again.
     */
    fun heapSort(array: IntArray): IntArray {
        len = array.size
        if (len < 1) return array
        buildMaxHeap(array)
        while (len > 0) {
            swap(array, 0, len - 1)
            len--
            adjustHeap(array, 0)
        }
        return array
    }

    fun swap(array:IntArray, x:Int, y:Int){
        val temp = array[x]
        array[x] = array[y]
        array[y] = temp
    }

    /**
     * Returns null for an empty array, a range outside 0..size-1, or left above right. Otherwise
     * it sorts array[left..right] in place and returns the same array. The recursion skips empty
     * sides, so no inner call hits the null case.
     */
    fun quickSort(array:IntArray, left:Int, right:Int):IntArray?{
        if (array.size < 1 || left < 0 || right >= array.size || left > right) {
            return null
        }
        val pivotIndex = partition(array, left, right)
        if(pivotIndex > left)
            quickSort(array, left, pivotIndex-1)
        if(pivotIndex < right)
            quickSort(array, pivotIndex+1, right)
        return array
    }

    /**
     * Sift-down: the children of i are 2i+1 and 2i+2, counted only below len. The larger child is
     * swapped up and the moved parent is sifted further down, which assumes both subtrees are
     * already heaps.
     */
    fun adjustHeap(array: IntArray, i: Int) {
        var maxIndex = i
        //如果有左子树，且左子树大于父节点，则将最大指针指向左子树
        if (i * 2 + 1 < len && array[i * 2 + 1] > array[maxIndex]) maxIndex = i * 2 + 1
        //如果有右子树，且右子树大于父节点，则将最大指针指向右子树
        if (i * 2 + 2 < len && array[i * 2 + 2] > array[maxIndex]) maxIndex = i * 2 + 2
        //如果父节点不是最大值，则将父节点与最大值交换，并且递归调整与父节点交换的位置。
        if (maxIndex != i) {
            swap(array,maxIndex, i)
            adjustHeap(array, maxIndex)
        }
    }

    /**
     * Counts each value in a bucket indexed by value minus min, then rewrites the array in
     * ascending order from the counts. E.g. [3,-1,3] has min -1, bias 1 and five buckets, and
     * becomes [-1,3,3].
     */
    fun countingSort(array: IntArray): IntArray {
        if(array.isEmpty()){
            return array
        }
        var bias = 0     // 用于负数偏移
        var min = array[0]
        var max = array[0]
        var j = 0
        for(i in 1 until array.size){
            if(array[i] > max){
                max = array[i]
            }
            if(array[i] < min){
                min = array[i]
            }
        }
        bias = 0 - min
        val bucket = IntArray(max - min + 1)
        bucket.fill(0)

        for(i in array.indices){
            bucket[array[i] + bias]++
        }
        var i = 0;
        // j advances only when its bucket is empty, so each value is written as many times as it
        // was counted.
        while (i < array.size){
            if(bucket[j] != 0){
                array[i] = j - bias
                bucket[j]--
                i++
            }else{
                j++
            }
        }
        return array
    }

    companion object RingtoneSetter{
        /**
         * Sets the file at path as the default for settingType. It reads all three current
         * defaults, returns quietly if the file is missing, replaces the file's MediaStore row and
         * points the defaults at the new row. Any exception is printed and swallowed; newUri then
         * stays null, no setting changes and no toast shows.
         */
        fun setDefaultRingtone(context:Context,settingType:Int,path:String,title:String){
            // Read before the row is deleted, so their IDs can later be compared with the deleted
            // row's _ID.
            val currentRingtoneUri = RingtoneManager.getActualDefaultRingtoneUri(context,RingtoneManager.TYPE_RINGTONE)
            val currentNotificationUri = RingtoneManager.getActualDefaultRingtoneUri(context,RingtoneManager.TYPE_NOTIFICATION)
            val currentAlarmUri = RingtoneManager.getActualDefaultRingtoneUri(context,RingtoneManager.TYPE_ALARM)

            val file = File(path)
            if(!file.exists()){
                return
            }

            val values = ContentValues()
            values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath())
            values.put(MediaStore.MediaColumns.TITLE, title)
            values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3")
            values.put(MediaStore.Audio.Media.IS_RINGTONE,true)
            values.put(MediaStore.Audio.Media.IS_NOTIFICATION,false)
            values.put(MediaStore.Audio.Media.IS_ALARM,false)
            values.put(MediaStore.Audio.Media.IS_MUSIC,false)

            val uri = MediaStore.Audio.Media.getContentUriForPath(file.absolutePath)
            var newUri: Uri? = null
            var deletedId = ""
            try {
                // Finds the existing row for this path to remember its _ID before it is removed.
                val cursor = context.contentResolver.query(
                    uri,null,MediaStore.MediaColumns.DATA + "=?",
                    arrayOf(path),
                    null
                )
                // A null cursor throws here and is caught by the outer handler.
                if(cursor!!.moveToFirst()){
                    deletedId =
                        cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns._ID))
                }
                cursor.close()
                try {
                    // Deleting first leaves one row for the file; insert then returns the new
                    // row's URI.
                    context.contentResolver.delete(uri, MediaStore.MediaColumns.DATA + "=?", arrayOf(file.getAbsolutePath()))
                    newUri = context.contentResolver.insert(uri, values)
                }catch (e:Exception){
                    e.printStackTrace()
                }
            }catch (e:Exception){
                e.printStackTrace()
            }
            if(newUri != null){
                val currUri1 = if (currentRingtoneUri != null) currentRingtoneUri.lastPathSegment else ""
                val currUri2 = if (currentNotificationUri != null) currentNotificationUri.lastPathSegment else ""
                val currUri3 = if (currentAlarmUri != null) currentAlarmUri.lastPathSegment else ""
                // Each default is kept unless it is the chosen type or its last path segment
                // equals the _ID of the row just deleted. Such a default would point at a removed
                // row, so it is moved to newUri. When no row matched, deletedId stays empty, so any
                // type with no current default also gets newUri.
                val newSavedUri1 = if (settingType != RingtoneManager.TYPE_RINGTONE && currUri1 != deletedId) currentRingtoneUri else newUri
                val newSavedUri2 = if (settingType != RingtoneManager.TYPE_NOTIFICATION && currUri2 != deletedId) currentNotificationUri else newUri
                val newSavedUri3 = if (settingType != RingtoneManager.TYPE_ALARM && currUri3 != deletedId) currentAlarmUri else newUri
                // All three settings are written, including those left at their current value.
                RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE, newSavedUri1)
                RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_NOTIFICATION, newSavedUri2)
                RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_ALARM, newSavedUri3)
                // A settingType other than these three shows no toast.
                if(settingType == RingtoneManager.TYPE_ALARM){
                    Toast.makeText(
                        context.applicationContext,
                        context.getString(R.string.success_alarm),
                        Toast.LENGTH_SHORT
                    ).show()
                }else if(settingType == RingtoneManager.TYPE_NOTIFICATION){
                    Toast.makeText(
                        context.applicationContext,
                        context.getString(R.string.success_notification),
                        Toast.LENGTH_SHORT
                    ).show()
                }else if(settingType == RingtoneManager.TYPE_RINGTONE){
                    Toast.makeText(
                        context.applicationContext,
                        context.getString(R.string.success_ringtone),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        }

    }

    /**
     * Same counting sort as countingSort, done in place with no return value; array must not be
     * empty, since array[0] is read first.
     */
    fun countingSortAlt(list: ArrayList<Int>?, bucketSize:Int, array:IntArray) {
        //deal with negative number
        var bias = 0
        var min = array[0]
        var max = array[0]
        for(i in 1 until array.size){
            if(array[i] > max){
                max = array[i]
            }
            if(array[i] < min){
                min = array[i]
            }
        }
        bias = 0 - min
        val bucket = IntArray(max - min + 1)
        bucket.fill(0)
        for(i in array.indices){
            bucket[array[i] + bias]++
        }

        //sort
        var sortedIndex = 0
        var bucketIndex = 0
        while(sortedIndex < array.size){
            if(bucket[bucketIndex] != 0){
                array[sortedIndex] = bucketIndex - bias
                bucket[bucketIndex]--
                sortedIndex++
            }else{
                bucketIndex++
            }
        }
    }
}
