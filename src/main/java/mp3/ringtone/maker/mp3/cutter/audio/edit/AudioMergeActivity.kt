/*
 * Lets the user choose several audio files, lists their paths on screen and joins them into one
 * output with AudioEditor on an AsyncTask, then opens DisplayActivity when a non-empty result
 * comes back. Paths arrive either from the launching intent's "selectFiles" extra in onCreate or
 * from SelectAudioActivity through onActivityResult, and both go through displaySelectedFiles,
 * which fills the selectFiles list that mergeAudio reads. Button clicks reach selectAudioFiles and
 * mergeAudio only through the generated AudioMergePermissions helpers, which run them once the
 * storage permission is held. The class also carries integer sorting routines (merge, heap, quick,
 * counting, bucket, radix) that the merge flow does not use, and heapSort and its helpers share
 * the len field.
 */
package mp3.ringtone.maker.mp3.cutter.audio.edit

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.AsyncTask
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import audio.mp3.ringtone.maker.cutter.audio.edit.R
import com.lansosdk.videoeditor.AudioEditor
import mp3.ringtone.maker.mp3.cutter.audio.edit.utils.AdUtils
import app.audio.adapter.AudioMergePermissions
import permissions.dispatcher.NeedsPermission
import permissions.dispatcher.RuntimePermissions
import java.io.File
import java.util.Arrays

/**
 * To use this activity,the calling activity
 * should pass the paths of audios by the key <selectFiles>
 *
 */
@Suppress("DEPRECATION")
@RuntimePermissions
class AudioMergeActivity : AppCompatActivity(), View.OnClickListener {
    /**
     * Current selection, replaced wholesale by displaySelectedFiles and read by mergeAudio; it
     * stays empty until a non-empty array arrives.
     */
    private var selectFiles = ArrayList<String>()

    /**
     * Heap size shared by heapSort, buildMaxHeap and adjustHeap; the two helpers read it, so they
     * only work on the intended range after heapSort has set it to the array length.
     */
    var len = 0

    /**
     * Passed unchanged as the second argument of concatAudio, the output name for the merged
     * audio.
     */
    private var mergedName = "MergedName"



    /**
     * Called on the main thread from MergeTask.onPostExecute with the string concatAudio returned.
     */
    interface MergeListener {
        fun onMergeComplete(result: String?)
    }

    @NeedsPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    fun mergeAudio() {
        if (selectFiles.isEmpty()) {
            Toast.makeText(
                this,
                getString(R.string.empty_files), Toast.LENGTH_SHORT
            ).show()
            return
        }
        // check if the select audios end with same type
        val fileSet=HashSet<String>()
        // Extensions are compared as exact strings, so a.mp3 with b.wav gives a set of two and
        // stops the merge, and "MP3" against "mp3" also counts as two types.
        selectFiles.forEach {
            fileSet.add(File(it).extension)
        }
        if(fileSet.size>1){
            Toast.makeText(
                this,
                getString(R.string.tip_four), Toast.LENGTH_LONG
            ).show()
            return
        }
        val task = MergeTask()
        // The file list and a one-element list holding mergedName travel as the two varargs that
        // doInBackground reads as params[0] and params[1][0].
        task.execute(selectFiles, listOf(mergedName))
        Log.d("AudioMergeActivity","$mergedName    $selectFiles")
        // Setting the listener after execute still works because onPostExecute is posted to the
        // main thread and cannot run until this method has returned.
        task.listener = object : MergeListener {
            override fun onMergeComplete(result: String?) {
                Toast.makeText(this@AudioMergeActivity, result, Toast.LENGTH_LONG).show()
                // A null or empty result only shows the toast; any other result also opens
                // DisplayActivity with position 1.
                if (!result.isNullOrEmpty()) {
                    val intent = Intent(this@AudioMergeActivity, DisplayActivity::class.java)
                    intent.putExtra("position", 1)
                    startActivity(intent)
                }
            }
        }
    }

    @NeedsPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
    fun selectAudioFiles() {
        val intent = Intent(this, SelectAudioActivity::class.java)
        // isSingle false asks the picker for several files; its reply comes back in
        // onActivityResult under SELECT_FILES_REQUEST_CODE.
        intent.putExtra("isSingle", false)
        startActivityForResult(intent, SELECT_FILES_REQUEST_CODE)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == SELECT_FILES_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                // The picker returns its choice under the same "selectFiles" key that onCreate
                // reads from the launching intent.
                val selectFileArray = data?.getStringArrayExtra("selectFiles") as Array<String>
                displaySelectedFiles(selectFileArray)
            }
        }

    }

    private fun displaySelectedFiles(selectFileArray: Array<String>) {
        // An empty array leaves the previous selection and the text view untouched.
        if (selectFileArray.isEmpty()) return
        selectFiles.clear()
        val sb = StringBuilder()
        for (s in selectFileArray) {
            // Each path goes on its own line, so two picks show as two lines in contentView.
            sb.append(s).append("\n")
        }
        findViewById<TextView>(R.id.contentView)
            .text = sb
        Log.d(TAG, "select files $sb")
        selectFiles.addAll(selectFileArray)
    }

    override fun onClick(v: View?) {
        if (v?.id == R.id.selectFiles) {
            // Goes through the generated permission helper rather than calling selectAudioFiles
            // directly, so the read permission is checked or requested first.
            AudioMergePermissions.selectAudioFilesWithPermissionCheck(this)

        } else if (v?.id == R.id.startMerge) {

            AudioMergePermissions.mergeAudioWithPermissionCheck(this)

        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_audio_merage)
        findViewById<TextView>(R.id.selectFiles).setOnClickListener(this)
        findViewById<TextView>(R.id.startMerge).setOnClickListener(this)
        val selectFileArray = intent.getStringArrayExtra("selectFiles")
        displaySelectedFiles(selectFileArray)

    }


    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Hands the grant result to the generated helper, which runs the pending selectAudioFiles
        // or mergeAudio when the permission was granted.
        AudioMergePermissions.onRequestPermissionsResult(
            this,
            requestCode,
            grantResults
        )
    }

    override fun onResume() {
        super.onResume()
        // Both ad slots are loaded again on every resume, not only on first creation.
        AdUtils.loadNative(findViewById<FrameLayout>(R.id.nativeAd))
        AdUtils.loadBanner(findViewById<FrameLayout>(R.id.bannerAd))
    }

    companion object {
        /**
         * Must match the check in onActivityResult, which ignores results carrying any other code.
         */
        const val SELECT_FILES_REQUEST_CODE = 7548
        const val TAG = "AudioMergeActivity"

        class MergeTask :
            AsyncTask<List<String>, Void, String>() {
            private val audioEditor = AudioEditor()
            lateinit var listener: MergeListener
            override fun doInBackground(vararg params: List<String>?): String {
                // Blocks the worker thread until concatAudio finishes; params[0] is the path list
                // and the first entry of params[1] is the output name.
                return audioEditor.concatAudio(params[0]!!.toTypedArray(), params[1]!![0])
            }

            override fun onPostExecute(result: String?) {
                super.onPostExecute(result)
                // listener is lateinit, so it must be assigned before this runs; mergeAudio
                // assigns it in the same main-thread call that starts the task.
                listener.onMergeComplete(result)
            }
        }
    }


    /**
     * 交换元素位置
     *
     * @param array
     * @param i
     * @param j
     */
    fun swap(array: IntArray, i: Int, j: Int) {
        val t = array[i]
        array[i] = array[j]
        array[j] = t
    }

    // 归并排序
    fun mergeSort(array: IntArray): IntArray {
        // Arrays shorter than two come back as the same instance; longer ones yield new arrays and
        // leave the input unchanged.
        if (array.size < 2) return array
        val mid = array.size / 2
        val left = Arrays.copyOfRange(array, 0, mid)
        val right = Arrays.copyOfRange(array, mid, array.size)
        // Example: [3,1,2] splits at mid 1 into [3] and [1,2], which sorts to [1,2], and merging
        // gives [1,2,3].
        return merge(mergeSort(left), mergeSort(right))
    }

    // 将归并好的数组放入新的数组中
    fun merge(left: IntArray, right: IntArray): IntArray {
        val result = IntArray(left.size + right.size)
        var i = 0
        var j = 0
        for (index in result.indices) {
            if (i >= left.size) {
                result[index] = right[j++]
            } else if (j >= right.size) {
                result[index] = left[i++]
            } else if (left[i] > right[j]) {
                result[index] = right[j++]
            } else {
                result[index] = left[i++]
            }
        }
        return result
    }

    // 堆排序
    fun heapSort(array: IntArray): IntArray {
        // Sorts in place and returns the same array; len shrinks as the sorted tail grows, so
        // adjustHeap never touches settled slots.
        len = array.size
        if (len < 1) return array
        // 1.构建一个最大堆
        buildMaxHeap(array)
        // 2.循环将堆首位（最大值）与末位交换，然后在重新调整最大堆
        while (len > 0) {
            // Moves the current maximum to slot len-1, the end of the unsorted part.
            swap(array, 0, len - 1)
            len--
            adjustHeap(array, 0)
        }
        return array
    }

    /**
     * 建立最大堆
     *
     * @param array
     */
    fun buildMaxHeap(array: IntArray) {
        // 从最后一个非叶子节点开始向上构造最大堆
        for (i in len / 2 - 1 downTo 0) {
            // For len 5 the loop visits indices 1 and 0, the only nodes with children.
            adjustHeap(array, i)
        }
    }

    /**
     * 调整使之成为最大堆
     *
     * @param array
     * @param i
     */
    fun adjustHeap(array: IntArray, i: Int) {
        var maxIndex = i
        // 如果有左子树，且左子树大于父节点，则将最大指针指向左子树
        if (i * 2 + 1 < len && array[i * 2 + 1] > array[maxIndex])
            maxIndex = i * 2 + 1
        // 如果有右子树，且右子树大于父节点，则将最大指针指向右子树
        if (i * 2 + 2 < len && array[i * 2 + 2] > array[maxIndex]) {
            maxIndex = i * 2 + 2
        }
        // 如果父节点不是最大值，则将父节点与最大值交换，并且递归调整与父节点交换的位置。
        if (maxIndex != i) {
            swap(array, maxIndex, i)
            // The recursion follows the swapped value down until it is larger than both children
            // or reaches a leaf.
            adjustHeap(array, maxIndex)
        }
    }

    // 快速排序
    // 注意处理数组非法输入
    fun quickSort(array: IntArray, start: Int, end: Int): IntArray? {
        // Returns null, not the array, for an empty array or bounds outside it; end is inclusive.
        if (array.size == 0 || start < 0 || end >= array.size || start > end) return null
        val smallIndex = partition(array, start, end)
        if (smallIndex > start) quickSort(array, start, smallIndex - 1)
        if (smallIndex < end) quickSort(array, smallIndex + 1, end)
        return array
    }

    /**
     * 快速排序算法— — 分土堆
     *
     * @param array
     * @param start
     * @param end
     * @return
     */
    fun partition(array: IntArray, start: Int, end: Int): Int {
        // Picks a random pivot index in start..end inclusive and swaps it to end so the scan can
        // compare against array[end].
        var index = (start + Math.random() * (end - start + 1)).toInt()
        var small = start - 1
        swap(array, index, end)
        index = start
        while (index <= end) {
            // small marks the last slot holding a value not above the pivot; the pivot is counted
            // last, so it lands at small. Example: [4,1,3] with pivot 3 becomes [1,3,4] and
            // returns 1.
            if (array[index] <= array[end]) {
                small++
                if (index > small) {
                    swap(array, index, small)
                }
            }
            index++
        }
        return small
    }

    // 计数排序
    fun countingSort(array: IntArray): IntArray {
        if (array.size == 0) {
            return array
        }
        var i = 0
        // Find the largest and smallest elements of the array
        var max = array[0]
        var min = array[0]
        for (value in array) {
            if (value > max) {
                max = value
            }
            if (value < min) {
                min = value
            }
        }
        // Shifts values so min maps to bucket 0; e.g. [-2,0,-2] gives bias 2, a bucket of three
        // with counts [2,0,1], written back as -2,-2,0.
        val bias = 0 - min
        // Bucket size grows with max minus min, not with the element count.
        val bucket = IntArray(max - min + 1)
        Arrays.fill(bucket, 0)
        for (j in array.indices) {
            // 找相对位置
            bucket[array[j] + bias]++
        }
        for (j in bucket.indices) {
            while (bucket[j] != 0) {
                // 还原成原来的数
                array[i] = j - bias
                i++
                // 计数 - 1
                bucket[j]--
            }
        }
        return array
    }

    /**
     * 桶排序 计数
     */
    fun bucketSort(nums: ArrayList<Int>?, bucketSize: Int, array: IntArray) {
        // Sorts array in place by counting values, the same way countingSort does.
        if (array.isEmpty()) return
        var i = 0
        var max = array[0]
        var min = array[0]
        for (k in 1 until array.size) {
            if (array[k] > max) {
                max = array[k]
            }
            if (array[k] < min) {
                min = array[k]
            }
        }
        val bias = 0 - min
        val bucket = IntArray(max - min + 1)
        Arrays.fill(bucket, 0)
        for (k in array.indices) {
            // 找相对位置
            bucket[array[k] + bias]++
        }
        var j = 0
        // j walks the buckets while i walks the output; j only advances on an empty bucket, so
        // each value is written as many times as it was counted.
        while (i < array.size) {
            if (bucket[j] != 0) {
                // 还原成原来的数
                array[i] = j - bias
                bucket[j]--
                i++
            } else {
                j++
            }
        }
    }

    // 基数排序
    fun radixSort(array: IntArray?): IntArray? {
        // Magnitudes are used so negative values count their digits too.
        if (array == null || array.size < 2) return array
        // 找到最大值，计算其位数
        var max = Math.abs(array[0])
        for (i in 1 until array.size) {
            max = Math.max(max, Math.abs(array[i]))
        }
        // The digit count comes from the largest magnitude; for example 120 gives three passes, at
        // mod/div of 10/1, 100/10 and 1000/100.
        var maxDigit = 0
        while (max != 0) {
            max /= 10
            maxDigit++
        }
        val bucketList = ArrayList<ArrayList<Int>>()
        // Nineteen buckets cover digits -9 to 9, since Kotlin's % keeps the sign of a negative
        // dividend.
        for (i in 0..18) {
            bucketList.add(ArrayList())
        }
        var mod = 10
        var div = 1
        for (i in 0 until maxDigit) {
            // 按当前位分配到桶中
            for (j in array.indices) {
                // Adding 9 turns the signed digit into a bucket index; e.g. -35 on the first pass
                // gives -35 % 10 / 1 = -5, bucket 4, and 35 gives bucket 14, so negatives come out
                // first.
                bucketList[array[j] % mod / div + 9].add(array[j])
            }
            var index = 0
            // 依次从桶中取回
            for (j in bucketList.indices) {
                for (k in bucketList[j].indices) {
                    array[index++] = bucketList[j][k]
                }
                // Buckets are emptied after each pass so the next digit starts fresh, and taking
                // them back in order -9..9 keeps each pass stable.
                bucketList[j].clear()
            }
            mod *= 10
            div *= 10
        }
        return array
    }
}
