/*
 * Loads ads through the sdk.ads.core formats, and separately offers integer sorting routines on
 * instances. Each companion loader builds one ad, registers a listener and starts loading; the
 * listener logs load failures and, on success, shows the delivered ad. The sorting code is
 * independent of the ads: QuickSort recurses through partition and swap, HeapSort drives
 * buildMaxHeap and adjustHeap through the shared len field, MergeSort builds new arrays via merge,
 * and the counting, bucket and radix sorts rewrite the input array itself.
 */
package mp3.ringtone.maker.mp3.cutter.audio.edit.utils

import android.content.Context
import android.util.Log
import android.view.ViewGroup

import audio.mp3.ringtone.maker.cutter.audio.edit.R

import sdk.ads.core.api.formats.BannerAd
import sdk.ads.core.api.formats.InterstitialAd
import sdk.ads.core.api.formats.NativeAd

class AdUtils {
    companion object {
        const val TAG = "AdUtils"

        /**
         * The ad is built from the container's context, and show runs only inside onAdLoaded, so
         * the container receives the banner only after a successful load; a null ad is skipped by
         * the safe call.
         */
        fun loadBanner(adContainer: ViewGroup) {
            val bannerAd = BannerAd(adContainer.context, "YOUR_BANNER_AD_ID")
            bannerAd.setAdListener(object : BannerAd.AdListener{
                override fun onAdFailedToLoad(s: String?) {
                    Log.e(TAG, s.toString())
                }

                override fun onAdClicked() {
                    TODO("not implemented")
                }

                override fun onAdLoaded(ad: BannerAd?) {
                    Log.e(TAG, "loadBanner onAdLoaded")
                    ad?.show(adContainer)
                }

            })
            bannerAd.loadAd()
        }

        /**
         * Same flow as loadBanner, with R.layout.layout_native_ad_view_sample passed as the layout
         * for the native ad.
         */
        fun loadNative(adContainer: ViewGroup) {
            val nativeAd = NativeAd(adContainer.context, "YOUR_NATIVE_AD_ID", R.layout.layout_native_ad_view_sample)
            nativeAd.setAdListener(object : NativeAd.AdListener{
                override fun onAdFailedToLoad(s: String?) {
                    Log.e(TAG, s.toString())
                }

                override fun onAdClicked() {
                    TODO("not implemented")
                }

                override fun onAdLoaded(ad: NativeAd?) {
                    Log.e(TAG, "loadNative onAdLoaded")
                    ad?.show(adContainer)
                }

            })
            nativeAd.loadAd()
        }

        /**
         * Needs only a Context: the interstitial is shown by itself as soon as it loads, without a
         * container.
         */
        fun loadInterAd(context: Context) {
            val interstitialAd = InterstitialAd(context, "YOUR_INTERSTITIAL_AD_ID")
            interstitialAd.setAdListener(object : InterstitialAd.AdListener {
                override fun onAdFailedToLoad(s: String?) {
                    Log.e(TAG, s.toString())
                }

                override fun onAdClicked() {
                    TODO("not implemented")
                }

                override fun onAdClosed() {
                    TODO("not implemented")
                }

                override fun onAdLoaded(ad: InterstitialAd?) {
                    Log.e(TAG, "loadInterAd onAdLoaded")
                    ad?.show()
                }

            })
            interstitialAd.loadAd()
        }
    }

    /**
     * Current heap size read by buildMaxHeap and adjustHeap; HeapSort sets it to the array length
     * and shrinks it as the sorted tail grows, and the two helpers use whatever value it holds
     * when called directly.
     */
    var len : Int = 0

    fun swap(array: IntArray, i: Int, j: Int) {
        val temp = array[i]
        array[i] = array[j]
        array[j] = temp
    }

    /**
     * Sorts array[start..end] in place and returns the same array, or null for an empty array or
     * an invalid range; partition returns the pivot's final index, so each recursion covers one
     * side and skips empty sides.
     */
    fun QuickSort(array: IntArray, start: Int, end: Int): IntArray? {
        if (array.size < 1 || start < 0 || end >= array.size || start > end)
            return null
        val idx = partition(array, start, end)
        if (idx > start) {
            QuickSort(array, start, idx - 1)
        }
        if (idx < end) {
            QuickSort(array, idx + 1, end)
        }
        return array
    }

    /**
     * Moves a random pivot to end, then walks left from start to end, keeping every value <= pivot
     * at or before boundary; the last step moves the pivot itself, so boundary ends on its final
     * index. Example [3,1,2] with pivot 2: 3 is skipped, 1 swaps to index 0, 2 swaps to index 1,
     * giving [1,2,3] and returning 1.
     */
    fun partition(array: IntArray, start: Int, end: Int): Int {
        var left = start

        val mid = (left + Math.random() * (end - left + 1)).toInt()
        var boundary = left - 1
        swap(array, mid, end)
        //前移左侧指针
        while (left <= end) {
            // Because && short-circuits, ++boundary runs only for values <= pivot, and the swap is
            // skipped when left already equals boundary.
            if (array[left] <= array[end] && left > ++boundary) {
                swap(array, left, boundary)
            }
            if (left == end)
                break
            left++
        }
        return boundary
    }

    /**
     * Sifts down each non-leaf from len/2-1 to 0, so children are heaps before their parent is
     * fixed; for len 5 that is i = 1, then 0.
     */
    fun buildMaxHeap(array: IntArray) {

        var i: Int = len / 2 - 1  //二叉树倒数第二层，左孩子=2*i+1,右孩子在其基础上+1
        while (i >= 0) {
            adjustHeap(array, i)
            i--
        }
    }

    /**
     * 堆排序
     * @param array
     */
    fun HeapSort(array: IntArray): IntArray {

        len = array.size
        if (len < 1) {
            return array
        }
        buildMaxHeap(array)

        // Each pass swaps the root maximum to index len-1, shrinks the heap and sifts the new root
        // down; for [3,1,2], the swap gives [2,1,3] and len 2, and root 2 is already the larger.
        while (len > 0) {

            swap(array, 0, len - 1)
            len--
            adjustHeap(array, 0)
        }
        return array
    }

    /**
     * 从根节点开始做调整
     * @param array
     * @param i
     */
    fun adjustHeap(array: IntArray, i: Int) {

        // Only indices below len count as children, which keeps the sorted tail out of the heap;
        // recursion follows the swapped child until no child is larger.
        var maxIndex: Int = i
        //如果左孩子>当前最大坐标 -> 最大坐标=左孩子
        if (i * 2 + 1 < len && array[i * 2 + 1] > array[maxIndex]) {
            maxIndex = i * 2 + 1
        }
        //如果右孩子>当前最大坐标 -> 最大坐标=右孩子
        if (i * 2 + 2 < len && array[i * 2 + 2] > array[maxIndex]) {
            maxIndex = i * 2 + 2
        }
        //若最大值改变 -> 交换位置继续调整
        if (maxIndex != i) {
            swap(array, maxIndex, i)
            adjustHeap(array, maxIndex)
        }
    }

    /**
     * Takes from left on ties (<=), keeping equal values in input order, and copies the rest of
     * one side once the other runs out; [1,4] and [2,3] give [1,2,3,4].
     */
    fun merge(left: IntArray, right: IntArray): IntArray {
        val result = IntArray(left.size + right.size)
        var l = 0
        var r = 0
        for (i in result.indices) {
            if (l < left.size && (r >= right.size || left[l] <= right[r])) {
                result[i] = left[l]
                l++
            } else {
                result[i] = right[r]
                r++
            }
        }
        return result
    }

    /**
     * Arrays of size 0 or 1 come back as the same object; larger inputs are split into copies, so
     * the result is a new array and the input is left as it was.
     */
    fun MergeSort(array: IntArray): IntArray {
        if (array.size < 2) return array

        val mid = array.size / 2
        val left = array.copyOfRange(0, mid)
        val right = array.copyOfRange(mid, array.size)
        return merge(MergeSort(left), MergeSort(right))
    }
    /**
     * 计数排序
     * 利用数组的索引来确定数组的偏移位置，所以计数排序对一定范围内的整数排序时的复杂度为O(n+k)
     */
    fun CountingSort(array: IntArray): IntArray {
        if (array.isEmpty()) return array
        var bias = 0
        var min = array[0]
        var max = array[0]
        for (i in array.indices) {
            if (array[i] > max) {
                max = array[i]
            }
            if (array[i] < min) {
                min = array[i]
            }
        }

        // Example [3,-1,3]: min -1, max 3, bias 1, five buckets; indices 0 and 4 count 1 and 2,
        // written back as -1,3,3.
        bias = 0 - min //确定偏移量bias
        val bucket =
            IntArray(max - min + 1) //计算桶的数量，因为此数组的长度至少为1，因此，数组arr中的数据都是bias的偏移量，arr[i]+bias的值最小为0。
        bucket.fill(0) //初始化桶为进行排序的数组，用工具类的方法来设置默认值，默认为数组中的每个元素都是0。
        //遍历数组时，每有一个数，那么相对应的数组所对应的bias up都加一。
        for (i in array.indices) {
            bucket[array[i] + bias]++
        }
        var index = 0
        var i = 0
        while (index < array.size) { //循环遍历桶里的数据，如果桶里不为空，就在原来的数组里增加一个数。
            if (bucket[i] != 0) {
                array[index] = i - bias
                bucket[i]--
                index++
            } else
                i++
        }
        return array
    }

    /**
     * 桶排序
     */
    fun BucketSort(list: ArrayList<Int>?, bucketSize: Int, array: IntArray) {
        // Sorts array in place with the same counting steps as CountingSort and returns nothing,
        // so callers read the result from array.
        if (array.isEmpty()) return
        // 替代方案，使用计数排序，完成桶排序
        var bias = 0
        var min = array[0]
        var max = array[0]
        for (i in array.indices) {
            if (array[i] > max) {
                max = array[i]
            }
            if (array[i] < min) {
                min = array[i]
            }
        }

        bias = 0 - min //确定偏移量bias
        val bucket =
            IntArray(max - min + 1) //计算桶的数量，因为此数组的长度至少为1，因此，数组arr中的数据都是bias的偏移量，arr[i]+bias的值最小为0。
        bucket.fill(0) //初始化桶为进行排序的数组，用工具类的方法来设置默认值，默认为数组中的每个元素都是0。
        //遍历数组时，每有一个数，那么相对应的数组所对应的bias up都加一。
        for (i in array.indices) {
            bucket[array[i] + bias]++
        }
        var index = 0
        var i = 0
        while (index < array.size) { //循环遍历桶里的数据，如果桶里不为空，就在原来的数组里增加一个数。
            if (bucket[i] != 0) {
                array[index] = i - bias
                bucket[i]--
                index++
            } else
                i++
        }
    }

    /**
     * Sorts in place one decimal digit per pass, least significant first, using 19 buckets for
     * signed digits -9..9 so negatives end up before positives.
     */
    fun RadixSort(array: IntArray?): IntArray? {
        if (array == null || array.size < 2) return array
        var max = Math.abs(array[0])
        for (i in array.indices) {
            max = max.coerceAtLeast(Math.abs(array[i]))
        }
        var time = 0 //最大值的位数
        //计数法确定位数
        while (max != 0) {
            time++
            max /= 10
        }
        //计算桶的数量，-9~9 十九个数，就要初始化十九个数组
        val bucket = ArrayList<ArrayList<Int>>() //初始化桶的集合
        for (i in 0..18) {
            bucket.add(ArrayList())
        }
        var divide = 10
        var mod = 1
        for (i in 0 until time) {
            //把值通过取模和除法按位数的大小放入相应的桶中
            for (value in array) {
                // Kotlin % keeps the sign of value, so -37 gives keys 2 then 6 across the two
                // passes, while 37 gives 16 then 12.
                val key = value % divide / mod + 9
                bucket[key].add(value)
            }
            //从桶中根据索引和集合的大小，取出数据，放入原数组中
            var index = 0
            // Buckets are drained in key order and in insertion order within each, which preserves
            // the earlier passes' ordering; each is then cleared for the next pass.
            for (element in bucket.indices) {
                for (value in bucket[element].indices) {
                    array[index] = bucket[element][value]
                    index++
                }
                bucket[element].clear() //清空桶里的数据，准备下一轮
            }
            divide *= 10
            mod *= 10
        }
        return array
    }
}
