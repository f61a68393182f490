/*
 * Shows the device's audio files in a swipe-to-refresh list, lets the user pick one or several,
 * and on confirm either returns the chosen paths to the caller or opens the cut or merge screen.
 * onCreate reads the launch extras into the m* fields, and onOptionsItemSelected uses those fields
 * to check the selection and choose where it goes. The same class also holds integer sorting
 * routines that work only on the arrays passed in. The heap routines share the len field, so
 * HeapSort must set it before the other heap helpers run.
 */
package mp3.ringtone.maker.mp3.cutter.audio.edit

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import audio.mp3.ringtone.maker.cutter.audio.edit.R
import kotlinx.android.synthetic.main.activity_select_audio.*
import app.ad.sort.listAllAudioFiles
import app.audio.adapter.AudioAdapter
import java.util.Arrays
import kotlin.math.max

class SelectAudioActivity : AppCompatActivity(), AudioAdapter.AudioSelectListener {

    /**
     * Backing list for the adapter; listAudio refills this same object instead of replacing it.
     */
    private val mDataList = ArrayList<String>()
    private val mAdapter = AudioAdapter(mDataList)
    /**
     * Overwritten in onCreate from the "isSingle" extra, which defaults to true, so the false here
     * only holds before onCreate runs.
     */
    private var mIsSingle = false //多选 单选
    private var mIsSetResult = true // 设置结果 跳转功能
    /**
     * Read from the "startActivity" extra; 0 routes to the cut screen and any other value,
     * including the default -1, routes to the merge screen.
     */
    private var mTargetActivity = -1 //任务类型


    /**
     * Scans on the calling thread, so the refresh spinner is switched on and off within this one
     * call.
     */
    private fun listAudio() {

        swipeFresh.isRefreshing = true

        mDataList.clear()
        mDataList.addAll(listAllAudioFiles())

        mAdapter.notifyDataSetChanged()

        swipeFresh.isRefreshing = false
    }

    /**
     * Returns a new array and leaves the input as it was; an array of size 0 or 1 is returned as
     * the same object.
     */
    fun MergeSort(array: IntArray): IntArray {
        if (array.size < 2)
            return array
        val mid = array.size / 2
        val left = array.copyOfRange(0, mid)
        val right = array.copyOfRange(mid, array.size)
        return merge(MergeSort(left), MergeSort(right))
    }

    /**
     * Takes from left whenever right is used up or left's head is <= right's head, so equal values
     * keep their order. Example: [1,4] and [2,3] give 1,2,3,4.
     */
    fun merge(left: IntArray, right: IntArray): IntArray {
        val result = IntArray(left.size + right.size)
        var index_left = 0
        var index_right = 0


        for (i in result.indices) {
            if (index_right >= right.size || (index_left < left.size && left[index_left] <= right[index_right])) {
                result[i] = left[index_left]
                index_left++
            } else {
                result[i] = right[index_right]
                index_right++
            }
        }
        return result
    }
    fun HeapSort(array: IntArray): IntArray {
        len = array.size
        if (len < 1) return array
        buildMaxHeap(array)

        while (len > 0) {
            swap(array, 0, len -1)
            len--
            adjustHeap(array, 0)
        }
        return array
    }
    /**
     * Heap size shared by the heap helpers; adjustHeap ignores indices at or past it, so lowering
     * it after each swap keeps the tail out of the heap.
     */
    var len = 0
    fun buildMaxHeap(array: IntArray) {
        for (i in (len /2) downTo 0) {
            adjustHeap(array, i)
        }
    }

    fun adjustHeap(array: IntArray, i : Int) {
        var maxIndex = i
        if (i * 2 < len && array[i * 2] > array[maxIndex])
            maxIndex = i * 2
        if (i * 2 + 1 < len && array[i * 2 + 1] > array[maxIndex])
            maxIndex = i * 2 + 1
        if (maxIndex != i) {
            swap(array, maxIndex, i)
            adjustHeap(array, maxIndex)
        }
    }
    fun swap(array: IntArray, i: Int, j: Int) {
        val temp = array[i]
        array[i] = array[j]
        array[j] = temp

    }
    /**
     * Sorts in place between start and end inclusive and returns null for an empty array or bad
     * bounds. The recursive calls are guarded, so they never hit that case, and their return
     * values are not needed.
     */
    fun QuickSort(array: IntArray, start: Int, end: Int): IntArray? {
        if (array.size <= 0 || start < 0 || end >= array.size || start > end) return null

        val pivot = partition(array, start, end)
        if (pivot > start)
            QuickSort(array, start, pivot - 1)
        if (pivot < end)
            QuickSort(array, pivot + 1, end)
        return array
    }

    /**
     * Moves a random pivot to end, then pushes every value <= pivot to the front. Example with
     * [3,1,2] and pivot 2: 1 swaps to index 0, then 2 swaps to index 1, giving [1,2,3] with 1
     * returned.
     */
    fun partition(array: IntArray, start: Int, end: Int): Int {

        var random = start + (Math.random() * (end - start + 1)).toInt()
        var mid = start - 1
        swap(array, random, end)
        for (i in start..end) {
            if (array[i] <= array[end]) {
                mid++
                if (i > mid) {
                    swap(array, i, mid)
                }
            }
        }
        return mid
    }

    fun RadixSort(array: IntArray?): IntArray? {
        if (array == null || array.size < 2) {
            return array
        }
        // 首先根据整数位数的特点, 确定最大数的位数
        var maxValue: Int = Math.abs(array[0])
        for (i in 1 until array.size) {
            // 比较获取当前最大值
            maxValue = max(maxValue, Math.abs(array[i]))
        }
        // Number of decimal digits in the largest absolute value, which is also the number of
        // passes; 905 gives 3.
        var maxValueLength = 0
        while (maxValue != 0) {
            maxValueLength++
            maxValue /= 10
        }
        // 创建数组的临时桶, 用于存放当前位排序结果
        val bucketList: MutableList<ArrayList<Int>> = ArrayList()
        // 19 buckets cover digits -9 through 9 after the +9 offset.
        for (i in 0..18) {
            bucketList.add(ArrayList())
        }
        // 每一轮按照个位、十位、百位的顺序排序,  mod决定模数， dev决定除数
        var mod = 10
        var dev = 1
        // 按照整数的每一位来进行计算
        for (i in 0 until maxValueLength) {
            // 放入桶中
            for (j in array.indices) {
                // Picks one digit per pass. For 905 on the second pass (mod 100, dev 10): 905 %
                // 100 = 5, and 5 / 10 = 0, so it goes to bucket 9 (digit + 9, since a negative
                // value has digits from -9 to 0).
                var bucketIndex = (array[j] % mod) / dev + 9
                bucketList[bucketIndex].add(array[j])
            }
            //依次取出放到原数组中
            var index = 0
            // Reading buckets from 0 upward and appending keeps the earlier pass's order within a
            // bucket, which a least-significant-digit sort relies on.
            for (j in bucketList.indices) {
                for (k in 0 until bucketList[j].size) {
                    array[index++] = bucketList[j][k]
                }
                //清空桶
                bucketList[j].clear()
            }
            mod *= 10
            dev *= 10
        }
        return array
    }

    /**
     * Sorts in place with one counter per value between min and max, so memory grows with the
     * range, not the count. Example: [3,-1,3] has delta 1 and buckets[0]=1, buckets[4]=2, giving
     * -1,3,3.
     */
    fun CountingSort(array: IntArray): IntArray {
        if (array.isEmpty()) {
            return array
        }
        // 确定数组中最大值与最小值
        var max = array[0]
        var min = array[0]
        for (i in 1 until array.size) {
            if (array[i] > max) {
                max = array[i]
            }
            if (array[i] < min) {
                min = array[i]
            }
        }
        val delta = 0 - min
        // 为数组建立计数桶
        val buckets = IntArray(max - min + 1)
        Arrays.fill(buckets, 0)
        // 统计每一项出现的次数
        for (i in array.indices) {
            buckets[array[i] + delta]++
        }

        var index = 0
        var i = 0
        // Writes value i - delta once per remaining count, and moves to the next bucket only when
        // the current one is empty.
        while (index < array.size) {
            if (buckets[i] != 0) {
                array[index] = i - delta
                buckets[i]--
                index++
            } else {
                i++
            }
        }
        return array
    }

    /**
     * Rewrites array in place by counting each value's occurrences, the same steps as
     * CountingSort, and returns nothing.
     */
    fun BucketSort(list: ArrayList<Int>?, bucketSize: Int, array: IntArray) {
        if (array.isEmpty()) return
        // 确定数组中最大值与最小值
        var max = array[0]
        var min = array[0]
        for (i in 1 until array.size) {
            if (array[i] > max) {
                max = array[i]
            }
            if (array[i] < min) {
                min = array[i]
            }
        }
        val delta = 0 - min
        // 为数组建立计数桶
        val buckets = IntArray(max - min + 1)
        Arrays.fill(buckets, 0)
        // 统计每一项出现的次数
        for (i in array.indices) {
            buckets[array[i] + delta]++
        }

        var index = 0
        var i = 0
        while (index < array.size) {
            if (buckets[i] != 0) {
                array[index] = i - delta
                buckets[i]--
                index++
            } else {
                i++
            }
        }
    }



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_select_audio)

        listAudio()

        swipeFresh.setOnRefreshListener {
            listAudio()
        }

        mAdapter.setSelectListener(this)
        // Missing extras default to single select with a returned result.
        mIsSingle = intent.getBooleanExtra("isSingle", true)
        mIsSetResult = intent.getBooleanExtra("isSetResult", true)
        mTargetActivity = intent.getIntExtra("startActivity", -1)

        mAdapter.isSingleSelect = mIsSingle
        recycleView.adapter = mAdapter
        recycleView.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.toolbar_menu, menu) //绑定菜单
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {

        // The !! throws if the menu item is null.
        if (item!!.itemId == R.id.confirm) {
            // 选择的文件
            if (!mIsSingle && mAdapter.getSelectFilesArray().size < 2){
                Toast.makeText(this, getString(R.string.tip_at_least_two), Toast.LENGTH_SHORT).show()
                return super.onOptionsItemSelected(item)
            }
            if (mIsSingle && mAdapter.getSelectFilesArray().isEmpty()){
                Toast.makeText(this, getString(R.string.tip_at_least_one), Toast.LENGTH_SHORT).show()
                return super.onOptionsItemSelected(item)
            }
            if (mIsSetResult) {
                val data = Intent()
                data.putExtra("selectFiles", mAdapter.getSelectFilesArray())
                setResult(Activity.RESULT_OK, data)
            }else{
                val intent = if (mTargetActivity == 0){
                    Intent(this, AudioCutActivity::class.java).apply {
                        // The cut screen gets only the first selected path as a single value,
                        // while the merge screen gets the whole array.
                        putExtra("selectFiles", mAdapter.getSelectFilesArray()[0])
                    }
                }else{
                    Intent(this, AudioMergeActivity::class.java).apply {
                        putExtra("selectFiles", mAdapter.getSelectFilesArray())
                    }
                }
                startActivity(intent)
            }
            // Reached on both routes, so this screen always closes after a valid confirm.
            finish()
        }
        return super.onOptionsItemSelected(item)
    }

    companion object {
        const val TAG = "SelectAudioActivity"
    }

    override fun select(position: Int) {
        // Only logs the tapped path, which is looked up in mDataList by adapter position.
        Log.d(TAG,  "YOU CLICK POSITION = " + mDataList[position])
    }
}
