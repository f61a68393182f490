/*
 * Shows the mp3 files bundled in the app's assets as a list, lets the user play or stop each one,
 * and lets them set the chosen file as a default ringtone. On creation InitTask copies the assets
 * into the default folder in the background, then adds that folder's file names to the list on the
 * UI thread, and the adapter is refreshed once the task ends. Play state lives in
 * adapter.currentPlayIndex, and the row picked for the ringtone dialog is kept in currentSelectPos
 * until the choice comes back. The file also holds standalone in-place integer sorts; the heap
 * sort shares the len field across its helpers.
 */
package mp3.ringtone.maker.mp3.cutter.audio.edit

import android.app.Activity
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.audio.sort.PermissionDialogFragment
import app.audio.sort.ProcessDialogFragment
import app.audio.sort.RingtoneDialogFragment
import app.audio.adapter.AudioAdapter
import app.ad.sort.ArraySorter
import app.ad.sort.SortPlayer
import com.lansosdk.videoeditor.CopyFileFromAssets
import com.lansosdk.videoeditor.LanSongFileUtil
import java.io.File
import java.lang.ref.WeakReference
import java.util.Arrays

class DefaultAudioActivity : AppCompatActivity(), AudioAdapter.AudioItemPlayListener, RingtoneDialogFragment.RingtoneChoiceListener, AudioAdapter.AudioSelectListener {
    private var dialog: RingtoneDialogFragment? = null
    /**
     * Index into list of the row last passed to select; onChoiceSelected reads it after the dialog
     * returns, so it must be set before the dialog is shown.
     */
    private var currentSelectPos = 0

    /**
     * Current heap size for HeapSort, buildMaxHeap and adjustHeap; HeapSort must set it before the
     * helpers run, and it shrinks as the sorted tail grows.
     */
    var len = 0;

    private val list: ArrayList<String> = ArrayList()
    /**
     * The adapter is built around this same list object, so names added to list appear after a
     * notifyDataSetChanged call.
     */
    private val adapter: AudioAdapter = AudioAdapter(list)

    // 返回 true 表示点击的是正在播放的条目
    private fun changePlayState(position: Int): Boolean {
        var isPlay = false
        // Clicking the row that is playing clears the marker to -1 (nothing playing); any other
        // row takes the marker. The full refresh redraws the row that lost it.
        if (adapter.currentPlayIndex == position) {
            isPlay = true
            adapter.currentPlayIndex = -1
            adapter.notifyDataSetChanged()
        } else {
            adapter.currentPlayIndex = position
            adapter.notifyDataSetChanged()
        }

        return isPlay
    }

    override fun onChoiceSelected(type: Int) {
        Toast.makeText(this, "You click $type", Toast.LENGTH_SHORT).show()
        // Passes both the full path and the bare file name of the row saved in select.
        ArraySorter.setDefaultRingtone(this, type, getFullPathFromName(list[currentSelectPos]), list[currentSelectPos])
        dialog?.dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_default_audio)
        val recycleView = findViewById<RecyclerView>(R.id.recycleView)
        recycleView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        // The task fills list later on the UI thread, and onPostExecute calls refresh, so
        // attaching the adapter after this line still shows the items.
        InitTask(this).execute()
        recycleView.adapter = adapter
        adapter.hasIcon = true
        adapter.isOnlyRead = true
        adapter.setSelectListener(this)
        adapter.setAudioPlayListener(this)
    }

    override fun onStop() {
        super.onStop()
        // Clears the play marker and stops playback so no row shows as playing after the screen
        // leaves view.
        adapter.currentPlayIndex = -1
        adapter.notifyDataSetChanged()
        SortPlayer.stopMusic()
    }

    fun refresh() {
        adapter.notifyDataSetChanged()
    }

    override fun select(position: Int) {
        // On API 23 and above a permission check via Settings.System.canWrite decides the path;
        // without it a permission dialog is shown and currentSelectPos is left unchanged. Below
        // API 23 one dialog instance is created once and reused.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Settings.System.canWrite(this)) {
                dialog = RingtoneDialogFragment()
                currentSelectPos = position
                dialog?.show(supportFragmentManager, "dialog")
            } else {
                PermissionDialogFragment().show(supportFragmentManager, "permission_dialog")
            }
        } else {
            if (dialog == null) {
                dialog = RingtoneDialogFragment()
            }
            currentSelectPos = position
            dialog?.show(supportFragmentManager, "dialog")
        }
    }

    fun QuickSort(array: IntArray, start: Int, end: Int): IntArray? {
        // Returns null for an empty array or bounds outside it; otherwise sorts array[start..end]
        // in place and returns the same array.
        if (array.size < 1 || start < 0 || end >= array.size || start > end) {
            return null
        }
        val q = partition(array, start, end)
        if (q > start) {
            QuickSort(array, start, q - 1)
        }
        if (q < end) {
            QuickSort(array, q + 1, end)
        }

        return array
    }

    fun partition(array: IntArray, start: Int, end: Int): Int {
        // A random index in [start, end] is picked and swapped to end. The loop also visits end,
        // so the pivot itself lands at partitionIdx. Example [3,1,2] with pivot index 0: swap
        // gives [2,1,3], every element is <= 3, and 2 is returned.
        var pivot: Int = (start + (Math.random() * (end - start + 1)).toInt())
        var partitionIdx: Int = start - 1
        swap(array, pivot, end)
        for (i in start..end) {
            if (array[i] <= array[end]) {
                if (i > ++partitionIdx) {
                    swap(array, i, partitionIdx)
                }
            }
        }
        return partitionIdx
    }

    fun HeapSort(array: IntArray): IntArray {
        // Each loop pass swaps the root (maximum) to index len-1, shrinks the heap by one and
        // sifts the new root down, so the array ends up ascending.
        len = array.size
        if (len < 1) {
            return array
        }
        buildMaxHeap(array)
        while (len > 0) {
            swap(array, 0, len - 1)
            len--
            adjustHeap(array, 0)
        }
        return array
    }

    fun swap(array: IntArray, i: Int, j: Int) {
        val temp: Int = array[i]
        array[i] = array[j]
        array[j] = temp
    }

    fun buildMaxHeap(array: IntArray) { //建立大顶堆
        // len/2-1 is the last node that has a child; for len 5 it starts at 1 and works back to
        // the root.
        for (i in (len / 2 - 1) downTo 0) {
            adjustHeap(array, i)
        }
    }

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

    fun MergeSort(array: IntArray): IntArray {
        // Arrays shorter than two come back as the same object; longer ones come back as new
        // arrays built by merge.
        if (array.size < 2) return array
        val mid = array.size / 2
        val left = Arrays.copyOfRange(array, 0, mid)
        val right = Arrays.copyOfRange(array, mid, array.size)
        return merge(MergeSort(left), MergeSort(right))
    }


    fun merge(left: IntArray, right: IntArray): IntArray {
        val result = IntArray(left.size + right.size)
        var i = 0
        var j = 0
        for (index in result.indices) {
            // Once one side runs out the rest comes from the other; on equal values left is taken
            // first, so equal elements keep their order.
            if (i >= left.size) result[index] = right[j++]
            else if (j >= right.size) result[index] = left[i++]
            else if (left[i] <= right[j]) result[index] = left[i++]
            else result[index] = right[j++]
        }
        return result
    }

    fun CountingSort(array: IntArray):IntArray {

        //特判，如果当前数组为空无需排序直接返回
        if (array.isEmpty()) return array

        //声明最小值 min 和最大值 max，计数器数组 tmpArr
        var min: Int = array[0]
        var max: Int = array[0]
        var tmpArr: IntArray

        //遍历当前数组，求得最小值 min 和最大值 max
        for (i in 1 until array.size) {
            if (array[i] > max) max = array[i]
            if (array[i] < min) min = array[i]
        }

        //类似排除法，求出最小值前方所有的空白数量，间隔值就是减去的值
        val diffVal = 0 - min

        //开辟计数器数组，大小刚好是最大值与最小值间的数
        tmpArr = IntArray(max - min + 1)
        tmpArr.fill(0)

        //遍历当前数组 没有数字间隔，直接累加
        for (i in 0..(array.size - 1)) tmpArr[array[i] + diffVal] = tmpArr[array[i] + diffVal] + 1

        var i: Int = 0
        var j: Int = 0

        //累加完后当前计数器数组里存的是符合调整数组的递增索引值 一个个取出来 并在j 上累加排列起来
        while (j < array.size) {
            // Index i advances only when its count is zero, so each value is written back as many
            // times as it was counted.
            if (tmpArr[i] != 0) {
                array[j++] = i - diffVal
                tmpArr[i]--
            } else i++
        }

        return array
    }

    fun RadixSort(array: IntArray?): IntArray? {
        if (array == null || array.size < 2) return array

        // 找到最大值，并求出最大值的位数
        var max: Int = Math.abs(array[0])
        // Absolute values are used so the digit count also covers negative numbers.
        for (i in 1 until array.size) max = Math.max(max, Math.abs(array[i]))
        var maxDigit = 0
        while (max != 0) {
            max /= 10
            maxDigit++
        }

        // 每一位数字 -9~9 各一个桶 (negative values have negative digits)
        val bucketList = ArrayList<ArrayList<Int>>()
        for (i in 0..18) bucketList.add(ArrayList())

        // Pass k takes the digit with mod = 10^(k+1) and div = 10^k. Kotlin's % keeps the sign, so
        // -35 gives -5 and then -3; adding 9 places them in buckets 4 and 6, below every
        // non-negative digit.
        var mod = 10
        var div = 1
        for (i in 0 until maxDigit) {
            // 按当前位分配到桶中
            for (j in array.indices) {
                val num = array[j] % mod / div + 9
                bucketList[num].add(array[j])
            }
            // 按桶的顺序收集回数组
            var index = 0
            for (j in bucketList.indices) {
                for (k in bucketList[j].indices) {
                    array[index++] = bucketList[j][k]
                }
                // Buckets are emptied after collecting so the next digit pass starts clean.
                bucketList[j].clear()
            }
            mod *= 10
            div *= 10
        }

        return array
    }

    /**
     * Sorts array in place by counting, the same way as CountingSort, and returns nothing.
     */
    fun BucketSort(list: ArrayList<Int>?, bucketSize: Int, array: IntArray) {
        if (array.isEmpty()) return

        var min: Int = array[0]
        var max: Int = array[0]

        // 找到最大值、最小值
        for (i in 1 until array.size) {
            if (array[i] > max) max = array[i]
            if (array[i] < min) min = array[i]
        }

        // 计算区间间隔
        val diffVal = 0 - min

        // 将 array 分配到计数器数组中(存放数据的实际大小)
        val tmpArr = IntArray(max - min + 1)
        tmpArr.fill(0)

        for (i in array.indices) tmpArr[array[i] + diffVal] = tmpArr[array[i] + diffVal].plus(1)
        var i: Int = 0
        var j: Int = 0

        // 将计数数组转换为排序数组
        while (j < array.size) if (tmpArr[i] != 0) {
            array[j++] = i - diffVal
            tmpArr[i]--
        } else i++
    }

    companion object {
        const val TAG = "DefaultAudioActivity"

        class InitTask(activity: Activity) : AsyncTask<String, Float, Boolean>() {

            /**
             * A weak reference, so the task does not keep a finished activity alive; each use
             * re-reads it because it can turn null.
             */
            val mReference = WeakReference<Activity>(activity)
            private val progressDialog = ProcessDialogFragment()

            override fun onPreExecute() {
                super.onPreExecute()

                if (mReference.get() != null) {
                    // Runs on the main thread before doInBackground, so the progress dialog is up
                    // while files are copied.
                    progressDialog.show((mReference.get() as FragmentActivity).supportFragmentManager, "progress")
                }
            }

            override fun doInBackground(vararg params: String): Boolean {

                if (mReference.get() != null) {
                    // Returns false when the mp3 asset folder is empty, skipping the copy and the
                    // listing; onPostExecute still refreshes.
                    val files = mReference.get()!!.assets.list("mp3")!!

                    if (files.isEmpty()) {
                        return false
                    }

                    for (name in files) {
                        // Each asset is copied by its name alone.
                        CopyFileFromAssets.copyAssets(mReference.get()!!, name)
                    }

                    val file = File(LanSongFileUtil.getDefaultPath())
                    // File.list() returns null if the directory is missing or cannot be read. The
                    // adapter reads the list on the main thread, so it is filled there.
                    val names = file.list()
                    if (names != null) {
                        (mReference.get() as DefaultAudioActivity).run { runOnUiThread { list.addAll(names) } }
                    }
                }

                return true
            }

            override fun onPostExecute(result: Boolean?) {
                super.onPostExecute(result)

                // A destroyed activity has no fragment manager left to dismiss the dialog with.
                if (mReference.get()?.isDestroyed == false) {
                    // dismissAllowingStateLoss avoids an exception if the activity has already
                    // saved its state.
                    progressDialog.dismissAllowingStateLoss()
                    (mReference.get() as DefaultAudioActivity).refresh()
                }
            }
        }
    }

    override fun playOrPauseAudioClick(view: View, position: Int) {

        // A click on the playing row stops playback. Any other row starts its file, and the
        // completion listener clears the marker when playback ends.
        val isPlay = changePlayState(position)
        if (isPlay) {
            SortPlayer.stopMusic()
        } else {
            SortPlayer.playMusic(this, getFullPathFromName(list[position]), object: SortPlayer.PlayerControls.AudioCompleteListener {
                override fun onComplete() {
                    adapter.currentPlayIndex = -1
                    adapter.notifyDataSetChanged()
                }
            })
        }
    }

    private fun getFullPathFromName(name: String) : String {
        // Joins the default folder with a list entry; playback and the ringtone setting both use
        // this path.
        return LanSongFileUtil.getDefaultPath() + File.separator + name
    }
}
