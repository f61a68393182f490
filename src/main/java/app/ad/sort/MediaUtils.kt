/*
 * Gathers audio file paths from the device media store, lists directory entries, converts between
 * colon time strings, millisecond durations and display text, and provides several integer sorts.
 * The merge sort returns new arrays, while the quick, heap, counting and radix sorts reorder the
 * array they are given. Heap sort shares the top-level heapSize with buildMaxHeap and maxHeapify,
 * so those two only work after heapSort has set it.
 */
package app.ad.sort

import android.app.Activity
import android.content.Context
import android.database.Cursor
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.provider.MediaStore
import android.util.Log
import java.io.File

/**
 * Count of leading array slots that still form the heap; heapSort sets it to the array length and
 * shrinks it by one per extraction.
 */
var heapSize = 0

/**
 * Queries external audio rows whose music flag is non-zero, sorted by title, and collects each
 * row's DATA path; a null cursor or zero rows yields an empty list.
 */
fun Activity.listAllAudioFiles(): ArrayList<String> {
    val audioList = ArrayList<String>()
    val music = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
    val selection = MediaStore.Audio.Media.IS_MUSIC + "!= 0"
    val sortOrder = MediaStore.Audio.Media.TITLE + " ASC"
    val cursor: Cursor? = contentResolver.query(music, null, selection, null, sortOrder)
    if (cursor != null) {
        if (cursor.count > 0) {
            while (cursor.moveToNext()) {
                val path: String = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA))
                Log.d("SelectAudioActivity", path)
                audioList.add(path)
            }
        }
    }
    cursor?.close()
    return audioList
}

/**
 * Same query and result shape as listAllAudioFiles, but rows are selected by matching the stored
 * path instead of the music flag.
 */
fun Activity.listAudioFiles(filter: String): ArrayList<String> {
    val audioList = ArrayList<String>()
    val music = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
    val selection = MediaStore.Audio.Media.DATA + " like?"
    // The filter matches the text anywhere in the stored path. A % or _ in it also acts as a
    // wildcard.
    val selectionArgs = arrayOf("%$filter%")
    val sortOrder = MediaStore.Audio.Media.TITLE + " ASC"
    val cursor: Cursor? = contentResolver.query(music, null, selection, selectionArgs, sortOrder)
    if (cursor != null) {
        if (cursor.count > 0) {
            while (cursor.moveToNext()) {
                val path: String = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA))
                Log.d("SelectAudioActivity", path)
                audioList.add(path)
            }
        }
    }
    cursor?.close()
    return audioList
}

/**
 * Returns only the direct children of the path, not a recursive listing; a missing path, a
 * non-directory (listFiles gives null) or an empty directory all give an empty list.
 */
fun Activity.listAllFiles(path: String): List<File> {
    val root = File(path)
    if (root.exists()) {
        val files = root.listFiles()
        if (files != null && files.isNotEmpty()) {
            return files.toList()
        }
        return ArrayList<File>()
    }
    return ArrayList<File>()
}

// Segments are read from the last one (seconds) towards the first one
fun Context.castFormatTimeToInt(timeStr: String): Int {
    val segment = timeStr.split(":").reversed()
    var result = 0
    var ruler = 1
    segment.forEach {
        result += it.toInt() * ruler
        ruler *= 60
    }
    Log.d("EXFun", "timeStr = $timeStr result = $result")
    return result
}

/**
 * Reads the duration metadata, which is in milliseconds, and releases the retriever before
 * parsing; a missing value makes parseInt throw.
 */
fun Context.calculatorAudioDuration(pathStr: String): Int {
    val uri: Uri = Uri.parse(pathStr)
    val mediaMetadataRetriever = MediaMetadataRetriever()
    mediaMetadataRetriever.setDataSource(this, uri)
    val durationStr: String? =
        mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
    mediaMetadataRetriever.release()
    return Integer.parseInt(durationStr)
}

// Formats a duration in milliseconds as [hh:]mm:ss
fun Context.castToFormatTime(duration: Int): String {
    val sb = StringBuilder()
    // Integer division drops the leftover milliseconds. Example: 3723500 gives 3723 s, so 1 hour,
    // 2 minutes, 3 seconds, formatted as "01:02:03".
    val totalSeconds = duration / 1000
    val hours = totalSeconds / 3600
    if (hours > 0) {
        sb.append(String.format("%02d", hours))
        sb.append(":")
    }
    val minutes = totalSeconds % 3600 / 60
    if (minutes > 0) {
        sb.append(String.format("%02d", minutes))
        sb.append(":")
    } else {
        sb.append("00:")
    }
    val seconds = totalSeconds % 60
    return sb.append(String.format("%02d", seconds)).toString()
}

/**
 * Arrays shorter than two are returned as the same instance; longer ones split at size/2, so a
 * size of 5 gives halves of 2 and 3.
 */
fun mergeSort(array: IntArray): IntArray {
    if (array.size < 2) {
        return array
    }
    val mid = array.size / 2
    val left = array.copyOfRange(0, mid)
    val right = array.copyOfRange(mid, array.size)

    val sortedLeft = mergeSort(left)
    val sortedRight = mergeSort(right)
    return merge(sortedLeft, sortedRight)
}

/**
 * On equal values the left element is taken first, so equal values keep their input order.
 */
fun merge(left: IntArray, right: IntArray): IntArray {
    val merged = IntArray(left.size + right.size)
    var leftIdx = 0
    var rightIdx = 0
    for (i in merged.indices) {
        if (leftIdx < left.size && (rightIdx >= right.size || left[leftIdx] <= right[rightIdx])) {
            merged[i] = left[leftIdx]
            leftIdx++
        } else {
            merged[i] = right[rightIdx]
            rightIdx++
        }
    }
    return merged
}

/**
 * Sorts the inclusive range left..right in place and returns the same array; an empty array or
 * bounds outside the array return null. Pass 0 and size - 1 to sort everything.
 */
fun quickSort(array: IntArray, left: Int, right: Int): IntArray? {
    if (array.size < 1 || left < 0 || right >= array.size || left > right) {
        return null
    }
    val pivot: Int = partition(array, left, right)
    if (pivot > left) {
        quickSort(array, left, pivot - 1)
    }
    if (pivot < right) {
        quickSort(array, pivot + 1, right)
    }
    return array
}

fun partition(array: IntArray, left: Int, right: Int): Int {
    val pivot = (left + Math.random() * (right - left + 1)).toInt()
    var i: Int = left - 1
    swap(
        array,
        pivot,
        right
    ) //将随机数与最右的数据交换进行快速排序(防止部分样本都是相同/相似数据时产生比较数过多和深度过大问题)
    // The range includes right, so the pivot itself passes the test last and is swapped into slot
    // i, its final index. Example: [3,1,2] with pivot 2 becomes [1,2,3] and returns 1.
    for (j in left..right) {
        if (array[j] <= array[right]) {
            i++
            if (i < j) {
                swap(array, j, i)
            }
        }
    }
    return i
}

/**
 * Sifts the root value down: children sit at 2r+1 and 2r+2, and only indices below heapSize count,
 * so already extracted slots are left alone.
 */
fun maxHeapify(array: IntArray, rootIdx: Int) {
    val left = rootIdx * 2 + 1
    val right = left + 1
    var max = rootIdx
    if (left < heapSize && array[left] > array[max]) {
        max = left
    }
    if (right < heapSize && array[right] > array[max]) {
        max = right
    }
    if (max != rootIdx) {
        swap(array, max, rootIdx)
        maxHeapify(array, max)
    }
}

fun swap(array: IntArray, i: Int, j: Int) {
    val tmp = array[i]
    array[i] = array[j]
    array[j] = tmp
}

fun buildMaxHeap(array: IntArray) {
    // Starts at the last parent. Example: heapSize 6 visits 2, 1, 0.
    for (i in heapSize / 2 - 1 downTo 0) {
        maxHeapify(array, i)
    }
}

/**
 * Each pass swaps the current maximum into the slot just past the shrunken heap, so the array ends
 * up ascending.
 */
fun heapSort(array: IntArray): IntArray {
    heapSize = array.size
    if (heapSize < 1) {
        return array
    }
    buildMaxHeap(array)
    while (heapSize > 0) {
        heapSize--
        swap(array, 0, heapSize)
        maxHeapify(array, 0)
    }
    return array
}

// Counts occurrences in a table offset by the minimum value, then writes the values back in order
fun countingSort(array: IntArray): IntArray {
    if (array.isEmpty()) {
        return array
    }
    var minValue = array[0]
    var maxValue = array[0]
    for (i in 1 until array.size) {
        if (array[i] > maxValue) {
            maxValue = array[i]
        }
        if (array[i] < minValue) {
            minValue = array[i]
        }
    }
    val bias = 0 - minValue
    // Example: [5,3,5] gives min 3, bias -3 and counts [1,0,2], which are written back as 3,5,5.
    val mem = IntArray(maxValue - minValue + 1)
    array.forEach {
        mem[it + bias] += 1
    }
    var resultIndex = 0
    var index = 0
    while (resultIndex < array.size) {
        if (mem[index] == 0) {
            index++
        } else {
            array[resultIndex++] = index - bias
            mem[index]--
        }
    }
    return array
}

/**
 * Sorts array in place with the same counting steps as countingSort; it reads array[0], so the
 * array must not be empty.
 */
fun countingSortWithList(list: ArrayList<Int>?, bucketSize: Int, array: IntArray) {
    var minValue = array[0]
    var maxValue = array[0]
    for (i in 1 until array.size) {
        if (array[i] > maxValue) {
            maxValue = array[i]
        }
        if (array[i] < minValue) {
            minValue = array[i]
        }
    }
    val bias = 0 - minValue
    val mem = IntArray(maxValue - minValue + 1)
    array.forEach {
        mem[it + bias] += 1
    }
    var resultIndex = 0
    var index = 0
    while (resultIndex < array.size) {
        if (mem[index] == 0) {
            index++
        } else {
            array[resultIndex++] = index - bias
            mem[index]--
        }
    }
}

fun radixSort(array: IntArray?): IntArray? {
    if (array == null || array.size < 2) {
        return array
    }

    var max = Math.abs(array[0])
    for (i in 1 until array.size) {
        max = Math.max(max, Math.abs(array[i]))
    }
    // The number of passes is the digit count of the largest magnitude. For example, 345 needs 3
    // passes.
    var maxNumDigit = 0
    // If every value is zero, no passes run and the array is returned as given.
    while (max != 0) {
        max /= 10
        ++maxNumDigit
    }
    var multiple = 10
    var weight = 1
    val buckets: ArrayList<ArrayList<Int>> = ArrayList()
    // Nineteen buckets hold digits -9 to 9, so buckets of negative digits come before those of
    // positive ones.
    for (i in 0..18) {
        buckets.add(ArrayList())
    }
    for (i in 0 until maxNumDigit) {
        array.forEach {
            val remainder = it % multiple
            // Extracts the current digit. With multiple 100 and weight 10, 345 % 100 = 45, and 45
            // / 10 = 4. A negative value gives -9 to 0, so the bucket is the digit + 9.
            buckets[remainder / weight + 9].add(it)
        }
        var resultIdx = 0
        // Buckets are emptied in order and each keeps insertion order, so every pass keeps the
        // order set by the lower digits.
        buckets.forEach {
            it.forEach { t ->
                array[resultIdx++] = t
            }
            it.clear()
        }
        multiple *= 10
        weight *= 10
    }
    return array
}
