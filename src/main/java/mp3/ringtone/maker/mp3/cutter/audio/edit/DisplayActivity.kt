/*
 * Shows two tabbed pages of audio files, cut results and merged results, and lets the user play a
 * file or set it as a ringtone. onCreate links a two-page ViewPager to the TabLayout, then starts
 * one RefreshTask per folder; each task lists files off the main thread, refills the matching File
 * and name lists, tells the page fragment, and shows then dismisses a shared progress dialog.
 * playMusic and showSetDialog take a page flag and a list index; showSetDialog stores them for
 * onChoiceSelected to read later. The class also holds standalone IntArray sorts (heap, quick,
 * merge, counting, radix), which share only the len field.
 */
package mp3.ringtone.maker.mp3.cutter.audio.edit

import android.app.Activity
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import audio.mp3.ringtone.maker.cutter.audio.edit.R
import com.google.android.material.tabs.TabLayout
import com.lansosdk.videoeditor.LanSongFileUtil
import kotlinx.android.synthetic.main.activity_display.*
import app.audio.sort.CutFilesFragment
import app.audio.sort.MergeFilesFragment
import app.audio.sort.PermissionDialogFragment
import app.audio.sort.ProcessDialogFragment
import app.audio.sort.RingtoneDialogFragment
import app.ad.sort.ArraySorter
import app.ad.sort.listAllFiles
import app.ad.sort.SortPlayer
import java.io.File
import java.lang.ref.WeakReference
import java.util.Arrays

/**
 * Implements the ringtone dialog's choice callback, so the picked type comes back through
 * onChoiceSelected.
 */
class DisplayActivity : AppCompatActivity(), RingtoneDialogFragment.RingtoneChoiceListener {

    /**
     * The ringtone dialog last made by showSetDialog and dismissed by onChoiceSelected; below
     * Android M one instance is kept and reused.
     */
    private var mDialog: RingtoneDialogFragment? = null

    /**
     * Called on the cut page after cutAudios and cutAudiosNames have been refilled.
     */
    interface CutAudioListener {
        fun onCutAudio()
    }

    /**
     * Same as CutAudioListener, for the merge page and the merge lists.
     */
    interface MergeAudioListener {
        fun onMergeAudio()
    }

    companion object {
        const val TAG = "DisplayActivity"
        /**
         * Loads one folder's files off the main thread. execute takes two strings, the task type
         * ("cut", or anything else for merge) and the folder path.
         */
        class RefreshTask(activity: Activity) :
            AsyncTask<String, Float, List<File>>() {
            /**
             * Held weakly so a pending task does not keep a closed screen in memory; each step
             * checks it before use.
             */
            private val mReference: WeakReference<Activity> = WeakReference(activity)
            private var taskType = "cut"
            /**
             * Runs on a worker thread; records the type for onPostExecute and returns an empty
             * list when the activity is gone.
             */
            override fun doInBackground(vararg params: String?): List<File> {
                taskType = params[0]!!
                return if (mReference.get() != null)
                    mReference.get()!!.listAllFiles(params[1]!!)
                else ArrayList()
            }

            /**
             * Runs on the main thread before doInBackground and shows the shared progress dialog
             * under the tag "progress".
             */
            override fun onPreExecute() {
                super.onPreExecute()
                if (mReference.get() != null) {
                    Log.d(TAG, "show progress")
                    (mReference.get() as DisplayActivity).mDialogFragment.show(
                        (mReference.get() as FragmentActivity).supportFragmentManager,
                        "progress"
                    )
                }
            }

            /**
             * Back on the main thread it refreshes the lists for this task's type, then dismisses
             * the dialog; dismissAllowingStateLoss lets this run even after the activity has saved
             * its state.
             */
            override fun onPostExecute(audios: List<File>?) {
                super.onPostExecute(audios)
                // A destroyed activity has no fragment manager left to dismiss the dialog with.
                if (mReference.get()?.isDestroyed == false) {
                    Log.d(TAG, "hide progress $audios")
                    // Any type other than "cut" is handled as merge.
                    if (taskType == "cut") updateCutAudios(audios)
                    else updateMergeAudios(audios)
                    (mReference.get() as DisplayActivity).mDialogFragment.dismissAllowingStateLoss()
                }
            }

            /**
             * Clears and refills the lists in place, so other holders of cutAudios see the new
             * files. Names are rebuilt in the same order, so cutAudiosNames[i] is the name of
             * cutAudios[i]. The fragment is told last, once both lists agree.
             */
            private fun updateCutAudios(audios: List<File>?) {
                (mReference.get() as DisplayActivity).run {
                    cutAudios.clear()
                    cutAudios.addAll(audios as List<File>)
                    cutAudiosNames.clear()
                    cutAudios.forEach { cutAudiosNames.add(it.name) }
                    mCutFragment.onCutAudio()
                }
            }

            /**
             * Same refill as updateCutAudios, for mergeAudios and mergeAudiosNames, ending with
             * the merge fragment.
             */
            private fun updateMergeAudios(audios: List<File>?) {
                (mReference.get() as DisplayActivity).run {
                    mergeAudios.clear()
                    mergeAudios.addAll(audios as List<File>)
                    mergeAudiosNames.clear()
                    mergeAudios.forEach { mergeAudiosNames.add(it.name) }
                    mMergeFragment.onMergeAudio()
                }
            }
        }
    }

    /**
     * Each screen has one progress dialog, shared by its RefreshTasks, including the cut and merge
     * refreshes started together in onCreate.
     */
    private val mDialogFragment = ProcessDialogFragment()
    /**
     * Index into cutAudios or mergeAudios, chosen by mIsCutDialog; set by showSetDialog and read
     * in onChoiceSelected.
     */
    private var mCurrentSelectPos = 0
    private val mCutFragment = CutFilesFragment.newInstance()
    private val mMergeFragment = MergeFilesFragment.newInstance()
    /**
     * Filled only by RefreshTask; the positions given to playMusic and showSetDialog index into
     * these lists.
     */
    val cutAudios = ArrayList<File>()
    val mergeAudios = ArrayList<File>()
    val cutAudiosNames = ArrayList<String>()
    val mergeAudiosNames = ArrayList<String>()
    /**
     * True when the ringtone dialog was opened from the cut page.
     */
    private var mIsCutDialog = true
    private var mIsCutFragment = true //默认在剪切的页面
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_display)
        // Page 0 is the cut fragment and page 1 the merge fragment;
        // BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT resumes only the page on screen.
        viewpager.adapter = object :
            FragmentPagerAdapter(supportFragmentManager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            override fun getItem(position: Int): Fragment {
                return if (position == 0) mCutFragment else mMergeFragment
            }

            override fun getCount() = 2
        }
        // The "position" extra picks the first page, 0 if it is missing; false jumps there without
        // animation. Both listeners are added after this step, so neither fires for this first
        // selection.
        intent.getIntExtra("position", 0).also {
            viewpager.setCurrentItem(it, false)
            tabLayout.selectTab(tabLayout.getTabAt(it))
        }
        // Both tasks start together and share mDialogFragment.
        refreshCutAudio()
        refreshMergeAudio()
        // A tab click moves the pager here, and onPageSelected below moves the tab bar, so the two
        // stay in step either way.
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                viewpager.setCurrentItem(tab!!.position)
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {

            }

            override fun onTabReselected(tab: TabLayout.Tab?) {

            }
        })
        viewpager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                Log.d(TAG, "addOnPageChangeListener offset = $positionOffset}")
            }

            // Mirrors a swipe onto the tab bar and records whether page 0, the cut page, is
            // showing.
            override fun onPageSelected(position: Int) {
                tabLayout.selectTab(tabLayout.getTabAt(position))
                mIsCutFragment = position == 0
            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })
    }


    /**
     * Both fragments reset their state each time the screen returns to the foreground.
     */
    override fun onResume() {
        super.onResume()
        mMergeFragment.resetState()
        mCutFragment.resetState()
    }


    /**
     * Playback stops whenever the screen is no longer visible.
     */
    override fun onStop() {
        super.onStop()
        stopMusic()
    }


    fun stopMusic() {
        SortPlayer.stopMusic()
    }


    /**
     * Stores the page and index first, because onChoiceSelected reads them later. From Android M
     * on, Settings.System.canWrite reports the WRITE_SETTINGS grant; without it a permission
     * dialog is shown instead of the ringtone dialog.
     */
    fun showSetDialog(isCut: Boolean, position: Int) {
        mIsCutDialog = isCut
        mCurrentSelectPos = position
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            when (Settings.System.canWrite(this)) {
                true -> {
                    mDialog = RingtoneDialogFragment()
                    mDialog?.show(supportFragmentManager, "dialog")
                }
                false -> PermissionDialogFragment().show(
                    supportFragmentManager,
                    "permission_dialog"
                )
            }
        } else {
            if (mDialog == null) {
                mDialog = RingtoneDialogFragment()
            }
            mDialog?.show(supportFragmentManager, "dialog")
        }
    }

    /**
     * Runs when the user picks a type in the ringtone dialog; hands the type, full path and file
     * name to ArraySorter.setDefaultRingtone, then closes the dialog.
     */
    override fun onChoiceSelected(type: Int) {
        // mCurrentSelectPos must still be a valid index into the list of the page that opened
        // the dialog.
        val filePath = if (mIsCutDialog) cutAudios[mCurrentSelectPos].absolutePath
        else mergeAudios[mCurrentSelectPos].absolutePath
        val title = if (mIsCutDialog) cutAudios[mCurrentSelectPos].name
        else mergeAudios[mCurrentSelectPos].name
        ArraySorter.setDefaultRingtone(this, type, filePath, title)
        mDialog?.dismiss()
    }

    /**
     * Resets the other page's fragment before playing, and resets both when playback completes. An
     * index out of range or an error from SortPlayer is caught and only logged.
     */
    fun playMusic(isCut: Boolean, position: Int) {
        try {
            val path = if (isCut) {
                mMergeFragment.resetState()
                cutAudios[position].absolutePath
            } else {
                mCutFragment.resetState()
                mergeAudios[position].absolutePath
            }
            SortPlayer.playMusic(this, path, object : SortPlayer.PlayerControls.AudioCompleteListener {
                override fun onComplete() {
                    mMergeFragment.resetState()
                    mCutFragment.resetState()
                }
            })

        } catch (e: Exception) {
                Log.d(TAG, "DisplayActivity $e")

        }

    }


    /**
     * Lists the folder from LanSongFileUtil.getCutPath; the result reaches cutAudios through
     * updateCutAudios.
     */
    private fun refreshCutAudio() {
        val path = LanSongFileUtil.getCutPath()
        RefreshTask(this).execute("cut", path)
    }

    /**
     * Lists the folder from LanSongFileUtil.getMergePath; the result reaches mergeAudios through
     * updateMergeAudios.
     */
    private fun refreshMergeAudio() {
        val path = LanSongFileUtil.getMergePath()
        RefreshTask(this).execute("merge", path)
    }

    /**
     * Heap size shared by the heap methods. HeapSort and HeapSortCopy set it to the array size and
     * shrink it as the sorted tail grows. Set it before calling buildMaxHeap, buildHeap,
     * adjustHeap or siftDown directly.
     */
    var len = 0

    /**
     * 得到最大堆的堆顶
     */
    fun buildMaxHeap(arr: IntArray) {
        // Works from len / 2 down to the root, so each node is sifted after the subtrees below it
        // are already heaps.
        for (i in len / 2 downTo 0) {
            adjustHeap(arr, i)
        }
    }

    /**
     * 从i节点开始调整,使之成为最大堆
     */
    fun adjustHeap(arr: IntArray, i: Int) {
        // The children of i are at i*2 and i*2+1, so index 1 is index 0's child and 2 and 3 are
        // index 1's; slots at or past len are outside the heap. Example [1,5,3]: node 0 swaps with
        // 5 to give [5,1,3], and the recursion on node 1 swaps with 3 to give [5,3,1].
        var maxIndex = i
        if (i * 2 < len && arr[i * 2] > arr[maxIndex]) maxIndex = i * 2
        if (i * 2 + 1 < len && arr[i * 2 + 1] > arr[maxIndex]) maxIndex = i * 2 + 1
        if (maxIndex != i) {
            swap(arr, maxIndex, i)
            adjustHeap(arr, maxIndex)
        }
    }

    /**
     * 交换两个下标的元素
     */
    fun swap(arr: IntArray, i: Int, j: Int) {
        val temp = arr[i]
        arr[i] = arr[j]
        arr[j] = temp
    }

    /**
     * Sorts ascending in place and returns the same array; an empty array returns at once.
     */
    fun HeapSort(arr: IntArray): IntArray {
        len = arr.size
        if (len < 1) return arr
        buildMaxHeap(arr)
        // Each round moves the largest value to the end, shrinks len and sifts the new root down.
        // Example [5,3,1]: the swap gives [1,3,5], the sift gives [3,1,5], the next swap gives
        // [1,3,5].
        while (len > 0) {
            swap(arr, 0, len - 1)
            len--
            adjustHeap(arr, 0)
        }
        return arr
    }

    /**
     * 快速排序
     *
     * @param arr 待排序的数字数组
     * @param p 左(右哨兵指针)
     * @param r 右(左哨兵指针)
     * @return 排序后的数组
     */
    fun QuickSort(arr: IntArray, p: Int, r: Int): IntArray? {
        // Returns null for an empty array, a range outside the array or p > r; the guarded
        // recursive calls pass only non-empty ranges. Sorts arr[p..r] in place and returns arr.
        if (arr.size < 1 || p < 0 || r >= arr.size || p > r) return null
        val q: Int = partition(arr, p, r)
        if (q > p) QuickSort(arr, p, q - 1)
        if (q < r) QuickSort(arr, q + 1, r)
        return arr
    }

    /**
     * 快速排序单次实现
     *
     * @param arr 待排序的数字数组
     * @param p 左(右哨兵指针)
     * @param r 右(左哨兵指针)
     * @return 基准值所在位置
     */
    fun partition(arr: IntArray, p: Int, r: Int): Int {
        // Math.random lies in [0, 1), so index falls in p..r.
        val index: Int = (p + (r - p + 1) * Math.random()).toInt() //随机获得一个基准值
        var q = p - 1
        swap(arr, index, r) //将基准值与最右侧元素进行交换
        // q marks the last slot holding a value no larger than the pivot. On the last step arr[r]
        // <= arr[r] moves the pivot to q. Example [3,1,2] with pivot 2: 1 goes to slot 0, then the
        // pivot to slot 1, giving [1,2,3] and returning 1.
        for (i in p..r) {
            if (arr[i] <= arr[r])  //判断元素与基准值
                if (i > ++q)
                    swap(arr, i, q) //将比基准值小的元素放到基准值前面
        }
        return q //返回基准值的位置
    }

    /**
     * 合并归并
     */
    fun merge(arr1: IntArray, arr2: IntArray): IntArray {
        // Walks both sorted inputs once; on equal values arr1's element goes first, so equal
        // values keep their order. Example: merge([1,4],[2,4]) gives [1,2,4,4].
        val result = IntArray(arr1.size + arr2.size)
        var index1 = 0 // 记录arr1的下标
        var index2 = 0 // 记录arr2的下标
        for (i in result.indices) {
            if (index1 >= arr1.size) result[i] = arr2[index2++] //如果到达arr1的末尾,只往结果中添加arr2的元素
            else if (index2 >= arr2.size) result[i] = arr1[index1++] //如果到达arr2的末尾,只往结果中添加arr1的元素
            else if (arr1[index1] > arr2[index2]) result[i] = arr2[index2++] //如果没有到达两数组的末尾,则选择两个数组中元素较小的往结果中添加
            else result[i] = arr1[index1++]
        }
        return result
    }

    /**
     * Arrays of size 0 or 1 come back as the same object; larger ones come back as a new sorted
     * array, and the input is left unchanged.
     */
    fun MergeSort(arr: IntArray): IntArray {
        if (arr.size < 2) return arr
        val middle = arr.size / 2
        val left: IntArray = Arrays.copyOfRange(arr, 0, middle)
        val right: IntArray = Arrays.copyOfRange(arr, middle, arr.size)
        return merge(MergeSort(left), MergeSort(right)) //将分割的数组再次分割,直到无法分割为止,然后再进行合并
    }

    /**
     * 堆排序
     */
    fun buildHeap(arr: IntArray) {
        for (i in len / 2 - 1 downTo 0) {
            adjustHeap(arr, i)
        }
    }

    /**
     * Does adjustHeap's step for node i, then continues the descent through adjustHeap.
     */
    fun siftDown(arr: IntArray, i: Int) {
        var max = i
        if (i * 2 < len && arr[i * 2] > arr[max]) max = i * 2
        if (i * 2 + 1 < len && arr[i * 2 + 1] > arr[max]) max = i * 2 + 1
        if (max != i) {
            swap(arr, max, i)
            adjustHeap(arr, max)
        }
    }


    /**
     * Same steps as HeapSort.
     */
    fun HeapSortCopy(arr: IntArray): IntArray {
        len = arr.size
        if (len < 1) return arr
        buildMaxHeap(arr)
        while (len > 0) {
            swap(arr, 0, len - 1)
            len--
            adjustHeap(arr, 0)
        }
        return arr
    }

    /**
     * Counts each value in slot value - min, then rewrites arr from the lowest slot up. The bucket
     * has max - min + 1 slots, so its size follows the value range, not the count. Example
     * [3,1,3]: min 1, counts [1,0,2], result [1,3,3].
     */
    fun CountingSort(arr: IntArray): IntArray {
        if (arr.isEmpty()) return arr
        var min = arr[0]
        var max = arr[0]
        for (i in 1 until arr.size) {
            if (arr[i] > max) max = arr[i]
            if (arr[i] < min) min = arr[i]
        }
        val bias = 0 - min
        val bucket = IntArray(max - min + 1)
        Arrays.fill(bucket, 0)
        for (i in arr.indices) bucket[arr[i] + bias]++

        var index = 0
        var i = 0
        // Writes i - bias while slot i has counts left and moves to the next slot only once it is
        // empty; it stops after the last position is written.
        while (index < arr.size) if (bucket[i] != 0) {
            arr[index] = i - bias
            bucket[i]--
            index++
        } else i++

        return arr
    }

    /**
     * Same counting steps as CountingSort; A is sorted in place and returned.
     */
    fun countingSortSimple(A: IntArray): IntArray {
        if (A.isEmpty()) return A

        /**
         * 找到数组A的最小值min和最大值max
         */
        var min = A[0]
        var max = A[0]
        for (i in 1 until A.size) {
            if (A[i] > max) max = A[i]
            if (A[i] < min) min = A[i]
        }

        /**
         * 对数组A进行计数排序
         */
        val bias = 0 - min
        val bucket = IntArray(max - min + 1)
        Arrays.fill(bucket, 0)
        for (i in A.indices) {
            bucket[A[i] + bias]++
        }
        var index = 0
        var i = 0
        while (index < A.size) {
            if (bucket[i] != 0) {
                A[index] = i - bias
                bucket[i]--
                index++
            } else i++
        }
        return A
    }

    /**
     * Sorts array in place. It must not be empty, since array[0] is read first.
     */
    fun countingSortInPlaceAlt(
        list: ArrayList<Int>?,
        bucketSize: Int, array: IntArray
    ) {
        /**
         * 找到数组的最小值min和最大值max
         */
        var min = array[0]
        var max = array[0]
        for (i in 1 until array.size) {
            if (array[i] > max) max = array[i]
            if (array[i] < min) min = array[i]
        }

        /**
         * 对数组进行计数排序
         */
        val bias = 0 - min
        // One slot per value from min to max, filled and drained as in CountingSort.
        val bucket = IntArray(max - min + 1)
        Arrays.fill(bucket, 0)
        for (i in array.indices) {
            bucket[array[i] + bias]++
        }
        var index = 0
        var i = 0
        // Writes the values back in ascending order, so array ends sorted.
        while (index < array.size) {
            if (bucket[i] != 0) {
                array[index] = i - bias
                bucket[i]--
                index++
            } else i++
        }
    }

    /**
     * Sorts array in place. An empty array is returned at once, before array[0] is read.
     */
    fun BucketSort(
        list: ArrayList<Int>?,
        bucketSize: Int, array: IntArray
    ) {
        if (array.isEmpty()) return
        /**
         * 找到数组的最小值min和最大值max
         */
        var min = array[0]
        var max = array[0]
        for (i in 1 until array.size) {
            if (array[i] > max) max = array[i]
            if (array[i] < min) min = array[i]
        }

        /**
         * 对数组进行计数排序
         */
        val bias = 0 - min
        // Counts each value in its own slot from min to max, the same way as CountingSort.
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
            } else i++
        }
    }

    fun RadixSortDigits(nums: IntArray?): IntArray? {
        if (nums == null || nums.size < 2) return nums

        // 1. 得到数组中最大的数的位数
        var max = Math.abs(nums[0])
        for (i in 1 until nums.size) {
            max = Math.max(max, Math.abs(nums[i]))
        }
        // maxDigit is the number of decimal digits in the largest magnitude; 305 needs 3 passes.
        var maxDigit = 0
        // If every value is 0, maxDigit stays 0 and no pass runs.
        while (max != 0) {
            max /= 10
            maxDigit++
        }
        var mod = 10
        var div = 1
        val bucketList = ArrayList<ArrayList<Int>>()
        // 19 buckets, one for each digit from -9 to 9.
        for (i in 0..18) bucketList.add(ArrayList())
        // Example [12,-3,5]: two passes. Pass 1 digits 2, -3 and 5 give [-3,12,5]. Pass 2 digits
        // 0, 1 and 0 give [-3,5,12].
        for (i in 0 until maxDigit) {
            for (j in nums.indices) {
                // Takes the digit for this pass; with mod 100 and div 10, 305 % 100 / 10 gives 0. A
                // negative value gives -9 to 0, so the bucket is the digit + 9.
                bucketList[nums[j] % mod / div + 9].add(nums[j])
            }
            var index = 0
            // Buckets are drained in order -9..9 and keep their insertion order, so each pass keeps
            // the order set by earlier digits. Each bucket is cleared for reuse on the next pass.
            for (j in bucketList.indices) {
                for (k in bucketList[j].indices) {
                    nums[index++] = bucketList[j][k]
                }
                bucketList[j].clear()
            }
            // mod and div move to the next decimal digit: 10 and 1, then 100 and 10, then 1000 and
            // 100.
            mod *= 10
            div *= 10
        }
        return nums
    }

    /**
     * Sorts nums in place by decimal digits, lowest digit first, and returns the same array; null
     * or fewer than two elements come back unchanged.
     */
    fun radixSortAlt(nums: IntArray?): IntArray? {
        if (nums == null || nums.size < 2) return nums

        // 1. 得到数组中最大的数的位数
        var max = Math.abs(nums[0])
        for (i in 1 until nums.size) {
            max = Math.max(max, Math.abs(nums[i]))
        }
        // Same steps as RadixSortDigits: one pass for each decimal digit of the largest magnitude.
        var maxDigit = 0
        while (max != 0) {
            max /= 10
            maxDigit++
        }
        var mod = 10
        var div = 1
        val bucketList = ArrayList<ArrayList<Int>>()
        for (i in 0..18) bucketList.add(ArrayList())
        for (i in 0 until maxDigit) {
            for (j in nums.indices) {
                bucketList[nums[j] % mod / div + 9].add(nums[j])
            }
            var index = 0
            for (j in bucketList.indices) {
                for (k in bucketList[j].indices) {
                    nums[index++] = bucketList[j][k]
                }
                bucketList[j].clear()
            }
            mod *= 10
            div *= 10
        }
        return nums
    }


    /**
     * Returns nums itself, sorted in place; each pass reuses the same 19 bucket lists.
     */
    fun RadixSort(nums: IntArray?): IntArray? {
        if (nums == null || nums.size < 2) return nums

        // 1. 得到数组中最大的数的位数
        var max = Math.abs(nums[0])
        for (i in 1 until nums.size) {
            max = Math.max(max, Math.abs(nums[i]))
        }
        // Same steps as RadixSortDigits: one pass for each decimal digit of the largest magnitude.
        var maxDigit = 0
        while (max != 0) {
            max /= 10
            maxDigit++
        }
        var mod = 10
        var div = 1
        val bucketList = ArrayList<ArrayList<Int>>()
        for (i in 0..18) bucketList.add(ArrayList())
        for (i in 0 until maxDigit) {
            for (j in nums.indices) {
                bucketList[nums[j] % mod / div + 9].add(nums[j])
            }
            var index = 0
            for (j in bucketList.indices) {
                for (k in bucketList[j].indices) {
                    nums[index++] = bucketList[j][k]
                }
                bucketList[j].clear()
            }
            mod *= 10
            div *= 10
        }
        return nums
    }
}
