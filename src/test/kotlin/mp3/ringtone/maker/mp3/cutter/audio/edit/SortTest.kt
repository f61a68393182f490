/*
 * Finds by reflection every public method whose name contains sort, on a fixed list of app classes
 * and on the top-level functions of MediaUtilsKt, and calls each one with the same inputs. One
 * test expects each such method to give the ascending order, collecting all mismatches before
 * failing. The other expects each quick sort, the (IntArray, Int, Int) shape, to give null for an
 * empty array or a bad range.
 */
package mp3.ringtone.maker.mp3.cutter.audio.edit

import app.ad.sort.ArraySorter
import app.ad.sort.SortPlayer
import app.audio.adapter.AudioAdapter
import app.audio.adapter.PrivacyActivity
import app.audio.sort.CutFilesFragment
import app.audio.sort.MergeFilesFragment
import app.audio.sort.ProcessDialogFragment
import app.audio.sort.RingtoneDialogFragment
import java.lang.reflect.Method
import java.lang.reflect.Modifier
import kotlin.random.Random
import mp3.ringtone.maker.mp3.cutter.audio.edit.utils.AdUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SortTest {
    /** Every class that carries sort helpers, with an instance to call them on (null: top-level functions). */
    private fun owners(): Map<Class<*>, Any?> = listOf(
        App(), MainActivity(), AudioCutActivity(), AudioMergeActivity(), DisplayActivity(), DefaultAudioActivity(),
        SelectAudioActivity(), CustomImageView(app, Robolectric.buildAttributeSet().addAttribute(R.attr.text, "Cut").build()), AdUtils(), ArraySorter(), SortPlayer(), AudioAdapter(listOf()),
        PrivacyActivity(), CutFilesFragment(), MergeFilesFragment(), ProcessDialogFragment(), RingtoneDialogFragment()
    ).associateBy<Any, Class<*>> { it.javaClass } + (Class.forName("app.ad.sort.MediaUtilsKt") to null)

    private fun sorts(): List<Pair<Any?, Method>> = owners().flatMap { (owner, instance) ->
        owner.declaredMethods.filter { Modifier.isPublic(it.modifiers) && it.name.contains("sort", ignoreCase = true) }
            .map { instance to it }
    }

    private fun quickSorts() = sorts().filter { it.second.parameterTypes.contentEquals(arrayOf(IntArray::class.java, Int::class.java, Int::class.java)) }

    @Test
    fun everySortGivesTheAscendingOrder() {
        val random = Random(7)
        val inputs = listOf(intArrayOf(0, 0, 1), intArrayOf(5, -3, 2, -3, 0, 9, 1, -10), intArrayOf(0, -25, -3), IntArray(200) { random.nextInt(-500, 500) })
        val wrong = mutableListOf<String>()
        val methods = sorts()
        // Guards against a lookup that finds nothing, which would let the loop pass without
        // checking anything.
        assertTrue(methods.size > 100)
        for ((instance, method) in methods) for (input in inputs) {
            // Sorts may work in place, so each call gets a copy and the input stays as first
            // given, for the next method and for the message.
            val array = input.copyOf()
            val expected = array.sortedArray()
            val result = when (method.parameterCount) {
                1 -> method.invoke(instance, array) as IntArray
                // The (IntArray, Int, Int) shape takes an inclusive range, 0 to size - 1, and
                // returns the array. The other three-argument shape gets null, 0 and the array and
                // sorts it in place, so the array itself is the result.
                3 -> if (method.parameterTypes[0] == IntArray::class.java) method.invoke(instance, array, 0, array.size - 1) as IntArray
                     else array.also { method.invoke(instance, null, 0, it) }
                else -> error("unexpected shape: $method")
            }
            if (!result.contentEquals(expected)) {
                wrong.add("${method.declaringClass.simpleName}.${method.name}: ${input.take(8)} -> ${result.take(8)}")
            }
        }
        assertEquals(emptyList<String>(), wrong)
    }

    @Test
    fun quickSortGivesNullForAnEmptyArrayOrABadRange() {
        val quickSorts = quickSorts()
        // An exact count, so a quick sort added to or lost from the owners fails the test.
        assertEquals(18, quickSorts.size)
        for ((instance, method) in quickSorts) {
            // Four cases: an empty array, high 3 past the last index of three elements, a negative
            // low, and low above high.
            for ((array, range) in listOf(IntArray(0) to (0 to 0), intArrayOf(3, 1, 2) to (0 to 3), intArrayOf(3, 1, 2) to (-1 to 2), intArrayOf(3, 1, 2) to (2 to 1))) {
                assertEquals(method.toString(), null, method.invoke(instance, array, range.first, range.second))
            }
        }
    }
}
