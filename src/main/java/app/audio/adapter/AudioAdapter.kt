/*
 * Binds a list of path strings into RecyclerView rows, each showing a file name or the raw path,
 * an optional icon, and either a checkbox or a play/pause button when read-only. Row clicks go
 * first to the select listener; outside read-only mode they then edit selectList, a list of row
 * positions, in single- or multi-select mode and rebind every row. getSelectFilesArray maps those
 * positions back to paths. The play icon follows currentPlayIndex only when rows are rebound. The
 * class also holds integer sorting routines that use no adapter state except heap sort's shared
 * len field.
 */
package app.audio.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import audio.mp3.ringtone.maker.cutter.audio.edit.R

import java.io.File
import java.util.Arrays

class AudioAdapter(private val data: List<String>) :
    RecyclerView.Adapter<AudioAdapter.AudioViewHolder>() {
    interface AudioItemPlayListener {
        /**
         * Gets the clicked play view and the row position that was captured when the row was
         * bound.
         */
        fun playOrPauseAudioClick(view: View, position: Int)
    }

    interface AudioSelectListener {
        fun select(position: Int)
    }

    /**
     * bindIcon cycles through these ten drawables by position.
     */
    private val icons = arrayOf(
        R.drawable.d_1, R.drawable.d_2, R.drawable.d_3, R.drawable.d_4,
        R.drawable.d_5, R.drawable.d_6, R.drawable.d_7, R.drawable.d_8,
        R.drawable.d_9, R.drawable.d_10
    )

    inner class AudioViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        var titleView: TextView = v.findViewById(R.id.audioTitle)
        val playView: ImageView = v.findViewById(R.id.audioPlay)
        val checkBox: CheckBox = v.findViewById(R.id.checkbox)
        val clickableArea: View = v.findViewById(R.id.clickableArea)
        val iconView: ImageView = v.findViewById(R.id.icon)
    }

    /**
     * Paths come out in the order their positions were added to selectList, not in list order.
     */
    fun getSelectFilesArray(): Array<String> {
        return Array(selectList.size) { i -> data[selectList[i]] }
    }
    private val selectList = ArrayList<Int>()
    /**
     * A value of -1 means no row shows the pause icon.
     */
    var currentPlayIndex: Int = -1
    var isSingleSelect: Boolean = true
    var isOnlyRead: Boolean = false
    var hasIcon: Boolean = false
    /**
     * This has no default value, so setSelectListener must be called before any row is clicked, or
     * the click handler throws UninitializedPropertyAccessException.
     */
    private lateinit var selectListener: AudioSelectListener
    private var audioPlayListener: AudioItemPlayListener? = null

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AudioViewHolder {
        return AudioViewHolder(View.inflate(parent.context, R.layout.item_audio, null))
    }

    override fun onBindViewHolder(holder: AudioViewHolder, position: Int) {
        // A path that names an existing file shows only its name; any other string is shown as it
        // is.
        holder.titleView.text = formatPath(data[position])
        if (hasIcon) bindIcon(holder, position)
        if (this.isOnlyRead) {
            holder.checkBox.setVisibility(View.GONE)
            holder.playView.visibility = View.VISIBLE
            holder.playView.setOnClickListener {
                audioPlayListener?.playOrPauseAudioClick(it, position)
            }
            updatePlayIcon(holder, position)
        }
        initClickListener(holder, position)
        // This runs on every bind, so a recycled holder always reflects this position's selection
        // state.
        holder.checkBox.isChecked = selectList.contains(position)
    }

    private fun bindIcon(holder: AudioViewHolder, position: Int) {
        val c = holder.iconView.context
        holder.iconView.visibility = View.VISIBLE
        // For example, position 13 gives 13 % 10 = 3, so the row shows d_4, and the icons repeat
        // every ten rows.
        holder.iconView.setImageDrawable(c.getDrawable(icons[position % icons.size]))
    }

    private fun updatePlayIcon(holder: AudioViewHolder, position: Int) {
        if (currentPlayIndex != -1 && position == currentPlayIndex) {
            holder.playView.setImageDrawable(holder.playView.context.getDrawable(R.drawable.audio_pause))
        } else {
            holder.playView.setImageDrawable(holder.playView.context.getDrawable(R.drawable.audio_play))
        }
    }

    fun setSelectListener(listener: AudioSelectListener) {
        this.selectListener = listener
    }

    fun setAudioPlayListener(listener: AudioItemPlayListener) {
        this.audioPlayListener = listener
    }

    private fun initClickListener(holder: AudioViewHolder, position: Int) {

        // The position is captured at bind time; notifyDataSetChanged rebinds all rows, so the
        // captured positions stay current.
        holder.clickableArea.setOnClickListener { v ->
            selectListener.select(position)

            if (!isOnlyRead) {
                if (isSingleSelect) {
                    // In single-select mode, clicking the selected row clears the selection, and
                    // clicking any other row replaces it, so the list holds at most one position.
                    if (selectList.contains(position)) {
                        selectList.clear()
                    } else {
                        selectList.clear()
                        selectList.add(position)
                    }
                } else {
                    if (selectList.contains(position)) {
                        // The argument is a boxed Int, so this removes the element equal to the
                        // position, not the entry at that index.
                        selectList.remove(position)
                    } else {
                        selectList.add(position)
                    }
                }
                notifyDataSetChanged()
            }
        }
    }
    private fun formatPath(path: String): String {
        val f = File(path)
        return if (f.isFile) f.name else path
    }

    fun RadixSort(array: IntArray?): IntArray? {
        if (array == null || array.size < 2) {
            return array
        }

        // Only the largest magnitude matters, because it sets the number of digit passes; for
        // example, 472 needs three.
        var maxVal = Math.abs(array[0])
        for (i in 1 until array.size) {
            maxVal = Math.max(maxVal, Math.abs(array[i]))
        }

        var maxDigit = 0
        while (maxVal != 0) {
            maxVal /= 10
            maxDigit++
        }

        val buckets: MutableList<MutableList<Int>> = ArrayList()
        // There are 19 buckets, for signed digits -9 through 9, each offset by 9 to a bucket
        // index.
        for (i in 0..18) {
            buckets.add(ArrayList())
        }

        var divisor = 10
        var times = 1

        for (i in 0 until maxDigit) {
            for (j in array.indices) {
                // For -47 on the first pass, -47 % 10 = -7, and -7 / 1 + 9 = 2. On the second
                // pass, -47 % 100 / 10 = -4, giving bucket 5. Negative values therefore sort ahead
                // of positive ones.
                val index = array[j] % divisor / times + 9
                buckets[index].add(array[j])
            }

            var k = 0
            // Buckets are read back in order and then emptied, so each pass keeps the order set by
            // the pass before it.
            for (j in buckets.indices) {
                for (bucketElement in buckets[j]) {
                    array[k++] = bucketElement
                }
                buckets[j].clear()
            }

            divisor *= 10
            times *= 10
        }

        return array
    }

    fun MergeSort(array: IntArray): IntArray {
        if (array.size < 2) {
            return array
        }

        val middle = array.size / 2
        // The halves are copies; the input array is left unchanged and a new array is returned.
        val left = array.copyOfRange(0, middle)
        val right = array.copyOfRange(middle, array.size)

        return merge(MergeSort(left), MergeSort(right))
    }

    fun merge(left: IntArray, right: IntArray): IntArray {
        val result = IntArray(left.size + right.size)
        var leftIndex = 0
        var rightIndex = 0

        for (i in result.indices) {
            if (leftIndex >= left.size) {
                result[i] = right[rightIndex++]
            } else if (rightIndex >= right.size) {
                result[i] = left[leftIndex++]
            } else if (left[leftIndex] <= right[rightIndex]) {
                result[i] = left[leftIndex++]
            } else {
                result[i] = right[rightIndex++]
            }
        }

        return result
    }
    fun QuickSort(array: IntArray, start: Int, end: Int): IntArray? {
        // An invalid or empty range returns null. The recursive calls ignore the return value,
        // because sorting happens in place.
        if (array.isEmpty() || start < 0 || end >= array.size || start > end) {
            return null
        }

        val index = partition(array, start, end)
        if (index > start) {
            QuickSort(array, start, index - 1)
        }
        if (index < end) {
            QuickSort(array, index + 1, end)
        }

        return array
    }

    fun partition(array: IntArray, start: Int, end: Int): Int {
        // A random pivot is moved to end. The loop also reaches end, so the pivot is swapped last
        // into slot i, its final position, which is then returned.
        val randomIndex = (start + Math.random() * (end - start + 1)).toInt()
        var i = start - 1
        swap(array, randomIndex, end)

        for (j in start..end) {
            if (array[j] <= array[end]) {
                swap(array, ++i, j)
            }
        }

        return i
    }

    fun swap(array: IntArray, i: Int, j: Int) {
        val temp = array[i]
        array[i] = array[j]
        array[j] = temp
    }

    fun HeapSort(array: IntArray): IntArray {
        // len is a shared field that adjustHeap uses as the heap bound, so buildMaxHeap and
        // adjustHeap depend on it being set here first.
        len = array.size

        if (len < 1) {
            return array
        }

        buildMaxHeap(array)
        while (len > 0) {
            // Each step moves the current root past the shrinking bound, to the tail of the array.
            swap(array, 0, --len)
            adjustHeap(array, 0)
        }

        return array
    }

    var len: Int = 0

    fun buildMaxHeap(array: IntArray) {
        for (i in len / 2 downTo 0) {
            adjustHeap(array, i)
        }
    }

    fun adjustHeap(array: IntArray, i: Int) {
        var maxIndex = i
        // Children of i are taken at 2 * i and 2 * i + 1, and only indices below len are compared.
        val left = 2 * i
        val right = 2 * i + 1

        if (left < len && array[left] > array[maxIndex]) {
            maxIndex = left
        }
        if (right < len && array[right] > array[maxIndex]) {
            maxIndex = right
        }
        if (maxIndex != i) {
            swap(array, maxIndex, i)
            adjustHeap(array, maxIndex)
        }
    }

    fun CountingSort(array: IntArray): IntArray {
        if (array.isEmpty()) {
            return array
        }
        var bias = 0
        var min = array[0]
        var max = array[0]

        for (i in 1 until array.size) {
            if (array[i] > max) {
                max = array[i]
            }
            if (array[i] < min) {
                min = array[i]
            }
        }

        // For [3, -1, 3], min is -1, so bias is 1 and the bucket has 3 - (-1) + 1 = 5 slots, with
        // counts in slots 0 and 4.
        bias = 0 - min
        val bucket = IntArray(max - min + 1)
        Arrays.fill(bucket, 0)

        for (i in array.indices) {
            bucket[array[i] + bias]++
        }

        var index = 0
        var i = 0
        // Output writes stop once array.size values have been written, so i never goes past the
        // last non-empty slot.
        while (index < array.size) {
            if (bucket[i] != 0) {
                array[index] = i - bias
                bucket[i]--
                index++
            } else {
                i++
            }
        }

        return array
    }


    /**
     * The values are sorted in place by counting.
     */
    fun BucketSort(list: ArrayList<Int>?, bucketSize: Int, array: IntArray) {
        if (array.isEmpty()) return
        var bias: Int
        var min = array[0]
        var max = array[0]

        for (i in 1 until array.size) {
            if (array[i] > max) {
                max = array[i]
            }
            if (array[i] < min) {
                min = array[i]
            }
        }

        bias = 0 - min

        val bucket = IntArray(max - min + 1)
        Arrays.fill(bucket, 0)

        for (i in array.indices) {
            bucket[array[i] + bias]++
        }

        var index = 0
        var i = 0
        while (index < array.size) {
            if (bucket[i] != 0) {
                array[index] = i - bias
                bucket[i]--
                index++
            } else {
                i++
            }
        }
    }

}
