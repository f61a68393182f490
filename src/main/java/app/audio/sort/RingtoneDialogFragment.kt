package app.audio.sort

import android.content.Context
import android.media.RingtoneManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import audio.mp3.ringtone.maker.cutter.audio.edit.R

/**
 * Dialog that asks where to apply the ringtone and reports the choice to the host. It carries the
 * same sorting helpers as the processing dialog.
 */
class RingtoneDialogFragment : DialogFragment() {
    private lateinit var listener: RingtoneChoiceListener
    var heapSize: Int = 0

    interface RingtoneChoiceListener {
        fun onChoiceSelected(choice: Int)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host context must implement RingtoneChoiceListener, or this cast throws
        // ClassCastException. listener is set here, before any click can read it.
        listener = context as RingtoneChoiceListener
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_set_dialog, container, true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<TextView>(R.id.ok).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View) {
                // The checked radio button maps to a RingtoneManager type: setRingtone gives the
                // ringtone, setNotification the notification, and any other id, including no
                // selection, the alarm.
                when (requireView().findViewById<RadioGroup>(R.id.radioGroup).checkedRadioButtonId) {
                    R.id.setRingtone -> listener.onChoiceSelected(RingtoneManager.TYPE_RINGTONE)
                    R.id.setNotification -> listener.onChoiceSelected(RingtoneManager.TYPE_NOTIFICATION)
                    else -> listener.onChoiceSelected(RingtoneManager.TYPE_ALARM)
                }
            }
        })
        requireView().findViewById<TextView>(R.id.cancel).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View) {
                // Cancel only closes the dialog and reports no choice to the listener.
                dismiss()
            }
        })
    }

    fun radixSort(array: IntArray?): IntArray? {
        if (array == null || array.size < 2) return array

        // Obtener el número máximo para saber cuántas cifras hay
        var max = Math.abs(array[0])
        for (i in 1 until array.size) {
            max = Math.max(max, Math.abs(array[i]))
        }

        // Calcular el número de cifras del número máximo
        var numDigits = 0
        // The number of passes equals the digit count of the largest magnitude. For example, 345 gives
        // 3 passes with divisor 1, 10, 100, and a largest magnitude of 0 gives no pass.
        var tempMax = max
        while (tempMax != 0) {
            tempMax /= 10
            numDigits++
        }

        // Crear 19 depósitos para las 19 posibles cifras (-9 a 9)
        val buckets = ArrayList<ArrayList<Int>>(19)
        for (i in 0..18) {
            buckets.add(ArrayList())
        }

        var divisor = 1
        for (digit in 0 until numDigits) {
            // Distribuir los números según su cifra actual
            for (i in array.indices) {
                val value = array[i]
                // Digit at the current place. For example, 345 with divisor 10 gives (345 % 100) /
                // 10 = 4.
                val bucketIndex = (value % (divisor * 10)) / divisor + 9
                buckets[bucketIndex].add(value)
            }

            // Reconstruir el array con los números de los depósitos
            var index = 0
            // Buckets are read from -9 to 9, and each keeps insertion order, so the order from
            // earlier passes holds among equal digits.
            for (i in buckets.indices) {
                for (value in buckets[i]) {
                    array[index++] = value
                }
                buckets[i].clear()  // Vaciar los depósitos para la siguiente iteración
            }

            divisor *= 10  // Mover a la siguiente cifra (unidades, decenas, centenas, etc.)
        }
        return array
    }

    /**
     * Returns a new array, except when size is below 2, where the input itself comes back.
     */
    fun mergeSort(arr: IntArray): IntArray {
        if (arr.size < 2) {
            return arr
        }

        val middle = arr.size / 2
        val left: IntArray = arr.copyOfRange(0, middle)
        val right: IntArray = arr.copyOfRange(middle, arr.size)

        return merge(mergeSort(left), mergeSort(right))
    }

    fun merge(left: IntArray, right: IntArray): IntArray {
        val merged = IntArray(left.size + right.size)

        var i = 0  // Index for left
        var j = 0  // Index for right
        var k = 0  // Index for merged array

        // Take the smaller head element; once one side is used up, take from the other
        while (k < merged.size) {
            // On ties, <= takes the left element, so equal values keep their input order.
            if (i < left.size && (j >= right.size || left[i] <= right[j])) {
                merged[k++] = left[i++]
            } else {
                merged[k++] = right[j++]
            }
        }

        return merged
    }

    fun heapSort(intArray: IntArray): IntArray {
        // buildMaxHeap and adjustHeap read heapSize and look only at indices below it, so one
        // instance must not sort two arrays at once.
        this.heapSize = intArray.size
        if (this.heapSize < 1) {
            return intArray
        }
        buildMaxHeap(intArray)
        while (this.heapSize > 0) {
            // Moves the root to the end of the live heap, then shrinks the heap so that slot is no
            // longer touched.
            swap(intArray, 0, this.heapSize - 1)
            this.heapSize--
            adjustHeap(intArray, 0)
        }
        return intArray
    }

    fun buildMaxHeap(intArray: IntArray) {
        for (i in (this.heapSize / 2) downTo 0) {
            adjustHeap(intArray, i)
        }
    }

    fun adjustHeap(arr: IntArray, i: Int) {
        var leftChild = (2 * i)
        var largest = i

        if (leftChild < heapSize && arr[leftChild] > arr[i]) {
            largest = leftChild
        }

        if (leftChild + 1 < heapSize && arr[leftChild + 1] > arr[largest]) {
            largest = leftChild + 1
        }

        if (largest != i) {
            swap(arr, largest, i)
            adjustHeap(arr, largest)
        }
    }

    fun swap(arr: IntArray, i: Int, j: Int) {
        val temp = arr[i]
        arr[i] = arr[j]
        arr[j] = temp
    }

    fun quickSort(array: IntArray, posIzq: Int, posDer: Int): IntArray? {
        // Returns null for an empty array or a range outside it. Otherwise it sorts
        // array[posIzq..posDer] in place and returns the same array.
        if (array.size < 1 || posIzq < 0 || posDer >= array.size || posIzq > posDer) {
            return null
        }

        val j = partition(array, posIzq, posDer)
        if (j > posIzq) {
            quickSort(array, posIzq, j - 1)
        }
        if (j < posDer) {
            quickSort(array, j + 1, posDer)
        }
        return array
    }

    fun partition(array: IntArray, posIzq: Int, posDer: Int): Int {
        // Random pivot moved to the end of the range
        val p = (posIzq + Math.random() * (posDer - posIzq + 1)).toInt()
        var i = posIzq - 1
        swap(array, p, posDer)
        for (j in posIzq..posDer) {
            // i moves on for every value not above the pivot, and a swap happens only when j is
            // ahead of i. The pivot at posDer comes last, so i ends on its final index.
            if (array[j] <= array[posDer] && j > ++i) {
                swap(array, j, i)
            }
        }
        return i
    }


    fun countingSort(arr: IntArray): IntArray {
        if (arr.isEmpty()) return arr

        // Paso 1: Encontrar el valor mínimo y máximo en el arreglo
        var min = arr[0]
        var max = arr[0]

        for (i in 1 until arr.size) {
            if (arr[i] > max) {
                max = arr[i]
            }
            if (arr[i] < min) {
                min = arr[i]
            }
        }

        // Paso 2: Crear un array de conteo
        val range = max - min + 1

        // One slot per value from min to max. For example, [3, 1, 3] gives min 1, range 3, counts
        // [1, 0, 2] and output [1, 3, 3].
        val count = IntArray(range)
        // Paso 3: Contar la frecuencia de cada elemento
        count.fill(0)
        for (i in arr.indices) {
            count[arr[i] - min]++
        }
        // Paso 4: Construir el arreglo ordenado
        var index = 0
        for (i in count.indices) {
            while (count[i] != 0) {
                arr[index] = i + min
                count[i]--
                index++
            }
        }
        return arr
    }

    /**
     * Sorts arr in place by counting each value between its min and max, the same way countingSort
     * does. Nothing is returned.
     */
    fun bucketSort(list: ArrayList<Int>?, bucketSize: Int, arr: IntArray) {
        if (arr.isEmpty()) return
        // Paso 1: Encontrar el valor mínimo y máximo en el arreglo
        var min = arr[0]
        var max = arr[0]

        for (i in 1 until arr.size) {
            if (arr[i] > max) {
                max = arr[i]
            }
            if (arr[i] < min) {
                min = arr[i]
            }
        }


        // Paso 2: Crear un array de conteo
        val range = max - min + 1

        val count = IntArray(range)

        // Paso 3: Contar la frecuencia de cada elemento
        count.fill(0)
        for (i in arr.indices) {
            count[arr[i] - min]++
        }


        // Paso 4: Construir el arreglo ordenado
        var index = 0
        for (i in count.indices) {
            while (count[i] != 0) {
                arr[index] = i + min
                count[i]--
                index++
            }
        }
    }

}
