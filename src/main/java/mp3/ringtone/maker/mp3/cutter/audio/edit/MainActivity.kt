package mp3.ringtone.maker.mp3.cutter.audio.edit

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import audio.mp3.ringtone.maker.cutter.audio.edit.R
import kotlinx.android.synthetic.main.activity_main.*
import app.audio.adapter.MainActionPermissions
import mp3.ringtone.maker.mp3.cutter.audio.edit.utils.AdUtils
import permissions.dispatcher.NeedsPermission
import permissions.dispatcher.RuntimePermissions
import java.util.Arrays

@RuntimePermissions
class MainActivity : AppCompatActivity(), View.OnClickListener {

    /**
     * Sorts in place by way of the field len, which adjustHeap reads as the heap size. len must be
     * set before buildMaxHeap. In the loop, len drops before each adjustHeap so the maximum just
     * swapped to the end stays outside the heap.
     */
    fun HeapSort(array: IntArray): IntArray {
        // 數組 array 的長度
        len = array.size
        // 如果數組 array 的長度為 0 ，則直接返回排序好的結果
        if (len < 1) {
            return array
        }
        // 構建最大堆
        buildMaxHeap(array)
        // 進行堆排序
        while (len > 0) {
            // 交換堆頂元素，並將其取出
            swap(array, 0, len - 1)
            // 數組 array 的長度減 1
            len--
            // 重新調整，保持堆的有序性
            adjustHeap(array, 0)
        }
        return array
    }

    /**
     * len / 2 - 1 is the last node that has a child. For example, len = 6 gives 2, whose left
     * child is 5.
     */
    fun buildMaxHeap(array: IntArray) {
        // 對非葉子節點的元素進行調整
        for (i in len / 2 - 1 downTo 0) {
            adjustHeap(array, i)
        }
    }

    /**
     * Sifts array[i] down, recursing until neither child within len is larger.
     */
    fun adjustHeap(array: IntArray, i: Int) {
        // 假設最大值元素的下標為 i
        var maxValueIndex = i
        // 左孩子元素
        val leftIndex = 2 * i + 1
        // 如果左孩子元素在有效的數據範圍內，並且大於最大值元素，則將左孩子元素作為最大值元素
        if (leftIndex < len && array[leftIndex] > array[maxValueIndex]) {
            maxValueIndex = leftIndex
        }
        // 右孩子元素
        val rightIndex = 2 * i + 2
        // 如果右孩子元素在有效的數據範圍內，並且大於最大值元素，則將右孩子元素作為最大值元素
        if (rightIndex < len && array[rightIndex] > array[maxValueIndex]) {
            maxValueIndex = rightIndex
        }
        // 如果最大值元素的下標不等於 i ，則將堆頂元素與最大值元素進行交換
        if (maxValueIndex != i) {
            swap(array, maxValueIndex, i)
            // 重新調整，保持堆的有序性
            adjustHeap(array, maxValueIndex)
        }
    }

    fun CountingSort(array: IntArray): IntArray {
        // 如果數組 array 的長度為空，則直接返回 array 數組
        if (array.isEmpty()) {
            return array
        }
        var bias: Int // 偏移量
        var min = array[0] // 數組 array 中的最小值
        var max = array[0] // 數組 array 中的最大值

        // 找出數組 array 中的最小值和最大值
        for (i in 1 until array.size) {
            // 如果 array[i] 的值大於 max ，則更新 max
            if (array[i] > max) {
                max = array[i]
            }
            // 如果 array[i] 的值小於 min ，則更新 min
            if (array[i] < min) {
                min = array[i]
            }
        }
        // The bias maps min to bucket slot 0. For example, [-2, 3] gives bias 2 and 6 slots, so -2
        // counts in slot 0 and 3 in slot 5.
        bias = 0 - min
        // 用來統計 array[i] 中相同值的個數
        val bucket = IntArray(max - min + 1)
        bucket.fill(0)
        // 下面這個循環的作用是用來統計 array[i] 中相同值的個數
        for (i in 0 until array.size) {
            bucket[array[i] + bias]++
        }
        var index = 0 // 數組 array 中的下標
        var i = 0 // 用來定位 array 數組中當前下標所存儲的值
        // 這個循環的作用是用來把 bucket 中的值重新倒回 array 中去
        while (index < array.size) {
            // 如果 bucket[i] 中存儲的值不為 0，則把它存入數組 array 中
            if (bucket[i] != 0) {
                array[index] = i - bias
                bucket[i]--
                index++
            } else {
                // 如果 bucket[i] 的值為 0 則繼續查找下一個值
                i++
            }
        }
        return array
    }

    /**
     * Arrays shorter than 2 come back as the same object. Longer input returns a new array and
     * leaves the input untouched.
     */
    fun MergeSort(array: IntArray): IntArray {
        // 如果數組 array 的長度 < 2， 則說明數組已經有序，直接返回 array
        if (array.size < 2) {
            return array
        }
        // 計算數組 array 的中間索引
        val middle = array.size / 2
        // 將 array 數組的左半部分和右半部分分解，並對左半部分和右半部分進行歸併排序
        val left = MergeSort(Arrays.copyOfRange(array, 0, middle))
        val right = MergeSort(Arrays.copyOfRange(array, middle, array.size))
        return merge(left, right)
    }

    /**
     * Taking from left when values are equal (<=) keeps equal values in their original order.
     */
    fun merge(left: IntArray, right: IntArray): IntArray {
        // 用來存儲最終排序後的結果
        val result = IntArray(left.size + right.size)
        // 各子數組中使用到的數據的最小索引
        var i = 0
        var j = 0

        // 遍歷 result ，對將 left 和 right 的元素一一進行比較，然後將較小的值放入 result 中
        for (index in result.indices) {
            // 左子數組中的元素已經取完，直接取 right 中的元素
            if (i >= left.size) {
                result[index] = right[j++]
            }
            // 右子數組中的元素已經取完，直接取 left 中的元素
            else if (j >= right.size) {
                result[index] = left[i++]
            }
            // left 中的第i個元素小於 right 中的第j個元素，則取 left 中的第i個元素，並將 i 後移一位
            else if (left[i] <= right[j]) {
                result[index] = left[i++]
            }
            // right 中的第j個元素小於 left 中的第i個元素，則取 right 中的第j個元素，並將 j 後移一位
            else {
                result[index] = right[j++]
            }
        }
        return result
    }

    fun RadixSort(array: IntArray?): IntArray? {
        // 如果數組 array 的長度 < 2， 則說明數組已經有序，直接返回 array
        if (array == null || array.size < 2) {
            return array
        }

        // 用來找到數組中最大元素的位數，方便後面確定循環次數
        var max = Math.abs(array[0])
        for (i in 1 until array.size) {
            max = max.coerceAtLeast(Math.abs(array[i]))
        }

        // 找出數組 array 中最大元素的位數
        var maxDigit = 0
        // The digit count of the largest magnitude sets the number of passes. For example, 345 gives 3
        // passes, and a maximum of 0 gives no passes.
        while (max != 0) {
            max /= 10
            maxDigit++
        }

        // 十九個桶，分別存放當前位上為 -9~9 的元素 (a negative value has digits from -9 to 0)
        val bucketList: MutableList<MutableList<Int>> = ArrayList()
        for (i in 0..18) {
            bucketList.add(ArrayList())
        }

        var mod = 10
        // 存儲每一次個十百千...位上的數
        var dev = 1

        // The digit for each pass is value % mod / dev. For example, 345 % 100 / 10 = 4 on the
        // second pass. Buckets are emptied in order -9 to 9, so the order from earlier passes
        // survives within each bucket.
        for (j in 0 until maxDigit) {
            for (i in array.indices) {
                // 獲得個十百千...位上的數字
                val index = array[i] % mod / dev + 9
                // 然後添加入對應的桶中 [0, 18]
                bucketList[index].add(array[i])
            }

            // 用來計數
            var index = 0

            // 再從 bucketList 中把數取出來
            for (z in bucketList.indices) {
                // 用每個桶中的元素個數來遍歷
                for (h in bucketList[z].indices) {
                    // 從桶中取出數放入原來的數組
                    array[index++] = bucketList[z][h]
                }
                // 清空原來的元素，方便後面裝入下一輪次的數據
                bucketList[z].clear()
            }

            // 更新 mod 的值 & dev 的值，方便後面計算個十百千...
            dev *= 10
            mod *= 10
        }

        return array
    }

    // 以計數的方式對 array 原地排序，list 與 bucketSize 未被使用
    fun BucketSort(list: ArrayList<Int>?, bucketSize: Int, array: IntArray) {
        if (array.isEmpty()) return

        // 找出數組 array 中的最小值和最大值
        var minValue = array[0]
        var maxValue = array[0]
        for (i in 1 until array.size) {
            // 如果 array[i] 的值大於 maxValue ，則更新 maxValue
            if (array[i] > maxValue) {
                maxValue = array[i]
            } // 如果 array[i] 的值小於 minValue ，則更新 minValue
            if (array[i] < minValue) {
                minValue = array[i]
            }
        }
        val bias = 0 - minValue // 偏移量

        // 統計數量
        val bucket = IntArray(maxValue - minValue + 1)
        bucket.fill(0)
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

    fun partition(array: IntArray, start: Int, end: Int): Int {
        // 在區間取隨機數，避免排序率過低
        val pivot = (start + Math.random() * (end - start + 1)).toInt()
        var i = start - 1
        // 將基準值依次與區間內的每一個值比較並排序
        swap(array, pivot, end)
        for (j in start..end) {
            if (array[j] <= array[end]) {
                i++
                if (j > i) {
                    swap(array, j, i)
                }
            }
        }

        // 最後將基準值放入比它大的區間第一個位置形成左右分區
        return i
    }

    fun swap(array: IntArray, i: Int, j: Int) {
        val temp = array[i]
        array[i] = array[j]
        array[j] = temp
    }

    /**
     * Returns null for an empty array or a range outside the array. The recursive calls ignore
     * their results because sorting is in place.
     */
    fun QuickSort(array: IntArray, start: Int, end: Int): IntArray? {
        // start、end參數必須在數組界限內，否則返回 null
        if (array.isEmpty() || start < 0 || end >= array.size || start > end) {
            return null
        }

        //將基準值左、右分區
        val pivot = partition(array, start, end)

        if (pivot > start) {
            QuickSort(array, start, pivot - 1)
        }

        if (pivot < end) {
            QuickSort(array, pivot + 1, end)
        }
        return array
    }

    /**
     * Runs through MainActionPermissions.actionWithPermissionCheck only after both storage
     * permissions are granted.
     */
    @NeedsPermission(android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
    fun action(v: View?) {
        if (v != null && v.id == R.id.cut) {
            AdUtils.loadInterAd(this@MainActivity)
            val i = Intent(this@MainActivity, SelectAudioActivity::class.java)
            i.putExtra("isSingle", true)
            i.putExtra("isSetResult", false)
            // The startActivity extra is 0 for cut and 1 for merge, with isSingle telling
            // SelectAudioActivity whether to pick one file or several.
            i.putExtra("startActivity", 0)
            startActivity(i)
        } else if (v != null && v.id == R.id.merge) {
            AdUtils.loadInterAd(this@MainActivity)
            val i = Intent(this@MainActivity, SelectAudioActivity::class.java)
            i.putExtra("isSingle", false)
            i.putExtra("isSetResult", false)
            i.putExtra("startActivity", 1)
            startActivity(i)
        } else if (v != null && v.id == R.id.folder) {
            AdUtils.loadInterAd(this@MainActivity)
            val i = Intent(this@MainActivity, DisplayActivity::class.java)
            startActivity(i)
        } else {
            // Reached by the music view and also by any other id or a null view.
            AdUtils.loadInterAd(this@MainActivity)
            val i = Intent(this@MainActivity, DefaultAudioActivity::class.java)
            startActivity(i)
        }
    }

    /**
     * Routes clicks through the permission check instead of calling action directly.
     */
    override fun onClick(v: View?) {
        MainActionPermissions.actionWithPermissionCheck(this@MainActivity, v)
    }

    /**
     * The heap size shared by HeapSort, buildMaxHeap and adjustHeap. Calling them with a different
     * len changes how much of the array is treated as heap.
     */
    var len = 0
    private var hasShowExitAd = false


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        cut.setOnClickListener(this)
        merge.setOnClickListener(this)
        folder.setOnClickListener(this)
        music.setOnClickListener(this)
    }

    /**
     * The result must be forwarded so the dispatcher can run action once permission is granted.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        MainActionPermissions.onRequestPermissionsResult(this@MainActivity, requestCode, grantResults)
    }

    /**
     * Banner and native ads are reloaded on every resume, not only at creation.
     */
    override fun onResume() {
        super.onResume()
        AdUtils.loadBanner(bannerAd)
        AdUtils.loadNative(nativeAd)
    }

    /**
     * The first back press shows an interstitial ad instead of leaving. Only the second one closes
     * the activity.
     */
    override fun onBackPressed() {
        if (hasShowExitAd) {
            super.onBackPressed()
        } else {
            hasShowExitAd = true
            AdUtils.loadInterAd(this)
        }
    }
}
