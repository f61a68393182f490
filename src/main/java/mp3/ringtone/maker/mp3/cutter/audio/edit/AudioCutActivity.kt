/*
 * Lets the user load an audio file, view a waveform image behind a two-toggle range view, play the
 * selected span and cut it out with AudioEditor on background tasks. A path arrives from the
 * launching intent or from SelectAudioActivity's result, and executeTask turns it into a duration,
 * range labels, a fresh MediaPlayer and a waveform task shown under a progress dialog. Moving a
 * toggle turns its pixel position into a time label and stops playback. Play seeks to the left
 * label's seconds, and PlayerHandler polls until the right label's time is passed. Cut sends file,
 * start and length to CutAudioTask and opens DisplayActivity on success, and the class also
 * carries standalone integer sorting routines.
 */
package mp3.ringtone.maker.mp3.cutter.audio.edit

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.media.MediaPlayer
import android.net.Uri
import android.os.AsyncTask
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import audio.mp3.ringtone.maker.cutter.audio.edit.R
import com.lansosdk.videoeditor.AudioEditor
import java.lang.ref.WeakReference
import kotlinx.android.synthetic.main.activity_audio_cut.*
import mp3.ringtone.maker.mp3.cutter.audio.edit.View.rangeView.RangeView
import app.audio.sort.ProcessDialogFragment
import mp3.ringtone.maker.mp3.cutter.audio.edit.utils.AdUtils
import app.ad.sort.calculatorAudioDuration
import app.ad.sort.castToFormatTime
import app.audio.adapter.AudioCutPermissions
import permissions.dispatcher.NeedsPermission
import permissions.dispatcher.OnNeverAskAgain
import permissions.dispatcher.OnPermissionDenied
import permissions.dispatcher.RuntimePermissions

/**
 * Storage-permission checks go through the generated AudioCutPermissions helper, which runs the
 * annotated method once the permission is held.
 */
@RuntimePermissions
class AudioCutActivity : AppCompatActivity(), View.OnClickListener,
    RangeView.OnRangePositionListener, AudioEditor.onAudioEditorProgressListener {
    /**
     * Empty until executeTask accepts a path; cutAudio and onResume test it for emptiness to
     * decide whether a file is loaded.
     */
    private var mSelectFile: String = ""
    private val mAudioEditor = AudioEditor()
    /**
     * Fallback backgrounds, one picked at random when the waveform task returns a null or blank
     * path.
     */
    private val mMockWaveImages = arrayListOf<Int>(
        R.drawable.wave_1,
        R.drawable.wave_2,
        R.drawable.wave_3,
        R.drawable.wave_4
    )
    /**
     * Stays 100 until calculatorAudioDuration replaces it; it scales toggle pixels to times and
     * feeds the right-hand label.
     */
    private var mAudioDuration = 100
    private var mMaxWidthOfRangeView = 1// starts at 1 so it can be divided by before the range view is measured

    /**
     * True means the next tap on audioAction starts playback, false means it stops it.
     */
    private var mIsReadyToPlay = true

    private var  mPlayer:MediaPlayer?=null
    private lateinit var mHandler:PlayerHandler



    private val mProgressDialog = ProcessDialogFragment()
    /**
     * Set after MediaPlayer.stop(); a stopped player has to be prepared again before it can seek
     * and start.
     */
    private var mIsStop:Boolean = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_audio_cut)
        rangView.setRangePositionChangeListener(this)
        mAudioEditor.setOnAudioEditorProgressListener(this)
        selectFiles.setOnClickListener(this)
        cutAction.setOnClickListener(this)
        audioAction.setOnClickListener(this)

        // the width of the range view is only known after layout
        rangView.post {
            mMaxWidthOfRangeView = rangView.measuredWidth
            // The start path comes from the launching intent. executeTask returns at once when the
            // path is null or empty.
            executeTask(intent.getStringExtra("selectFiles"))


        }

        mHandler = PlayerHandler(this)
    }

    /**
     * Only logs the percentage reported by mAudioEditor.
     */
    override fun onProgress(ffmpegAudioEditor: AudioEditor?, percent: Int) {
        Log.d(TAG, "current percent = $percent")

    }

    /**
     * Puts the labels back to the full span: left at x 0 showing time 0, right at the measured
     * width showing the whole duration.
     */
    private fun initRangeViewText(){
        val startTime = castToFormatTime(0)
        val endTime =  castToFormatTime(mAudioDuration)
        twoDirectionTextView.setLeftPos(0f)
        twoDirectionTextView.setRightPos(mMaxWidthOfRangeView.toFloat())
        twoDirectionTextView.setLeftText(startTime)
        twoDirectionTextView.setRightText(endTime)
    }

    /**
     * Releases any earlier player before creating one for mSelectFile. MediaPlayer.create gives
     * null when the source can't be opened, hence the safe calls.
     */
    private fun initPlayer(){
        mPlayer?.release()
        mPlayer = MediaPlayer.create(this, Uri.parse(mSelectFile))
        // A new player is prepared and not playing.
        mIsStop = false
        mIsReadyToPlay = true
        mPlayer?.isLooping = false
        // Playback that reaches the end of the file resets the icon and flag, so the next tap
        // plays again.
        mPlayer?.setOnCompletionListener {
            audioAction.setImageDrawable(getDrawable(R.drawable.audio_play))
            mIsReadyToPlay = true
        }
    }

    private fun jumpToSelectAudioActivity(){
        val intent = Intent(this, SelectAudioActivity::class.java)
        startActivityForResult(intent, SELECT_AUDIO_FILE)
    }

    /**
     * The labels hold seconds, while seekTo takes milliseconds; a left label of 12 seeks to 12000.
     */
    private fun startPlayer(){
        audioAction.setImageDrawable(getDrawable(R.drawable.audio_pause))
        if(mIsStop){
            mPlayer?.prepare()
            mIsStop = false
        }
        mPlayer?.seekTo(twoDirectionTextView.getLeftText()*1000)
        mPlayer?.start()

        // Starts the PlayerHandler polling chain, which stops playback once the position passes
        // the right toggle. A flag left by an earlier end-of-range stop must not drop this start.
        mHandler.resetFlag = false
        mHandler.sendEmptyMessage(MSG_ADD)
        mIsReadyToPlay = false
    }

    /**
     * mIsReadyToPlay becomes true even when nothing was playing, so the button always returns to
     * its play state.
     */
    private fun stopPlayer(){
        try {
            if (mPlayer != null) {
                if (mPlayer!!.isPlaying()) {
                    audioAction.setImageDrawable(getDrawable(R.drawable.audio_play))
                    mPlayer?.stop()
                    mIsStop = true
                }
            }
        }catch (e:Exception){
            Log.e(TAG,"stopPlayer "+e)
        }
        mIsReadyToPlay = true
    }

    /**
     * Selecting and cutting pass through the permission helper; the play button toggles on
     * mIsReadyToPlay.
     */
    override fun onClick(v: View?) {
        if (v?.id == R.id.selectFiles){
            AudioCutPermissions.selectActionWithPermissionCheck(this)
        }else if(v?.id == R.id.cutAction){
            AudioCutPermissions.cutAudioWithPermissionCheck(this)
        }else if(v?.id == R.id.audioAction){
            if(mIsReadyToPlay){
                startPlayer()
            }else{
                stopPlayer()
            }
        }
    }


    /**
     * Reached only with read permission granted; opens the picker whose answer comes back in
     * onActivityResult.
     */
    @NeedsPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
    fun selectAction() {
        jumpToSelectAudioActivity()
    }
    /**
     * Reached only with write permission granted. It stops playback, shows the progress dialog and
     * hands the span to CutAudioTask.
     */
    @NeedsPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    fun cutAudio() {
        if (mSelectFile.isEmpty()){
            Toast.makeText(
                this,
                getString(R.string.tip_two),
                Toast.LENGTH_LONG
            ).show()
            return
        }
        stopPlayer()
        val audioTask = CutAudioTask()
        mProgressDialog.show(supportFragmentManager,"progress")
        audioTask.listener = object : AudioCutListener {
            override fun onCutComplete(path: String?) {
                // A destroyed activity has no fragment manager left to dismiss the dialog with.
                if (isDestroyed) return
                mProgressDialog.dismissAllowingStateLoss()
                if (path?.isNotEmpty() == true) {
                    AdUtils.loadInterAd(this@AudioCutActivity)
                    val intent = Intent(this@AudioCutActivity, DisplayActivity::class.java)
                    Toast.makeText(
                        this@AudioCutActivity,
                        path.toString(),
                        Toast.LENGTH_LONG
                    ).show()
                    intent.putExtra("position",0)
                    startActivity(intent)
                } else {
                    Toast.makeText(
                        this@AudioCutActivity,
                        getString(R.string.cut_failed),
                        Toast.LENGTH_LONG
                    ).show()
                }
            }
        }
        // Length is right minus left; with labels 10 and 25 the task gets start "10" and length
        // "15".
        val startTime = twoDirectionTextView.getLeftText() //sec
        val endTime = twoDirectionTextView.getRightText()//sec
        val duration = endTime - startTime
        Log.d(TAG, "startTime = $startTime duration = $duration")

        // Parameters are positional: file path, start and length, read in that order by
        // CutAudioTask.
        audioTask.execute(mSelectFile, startTime.toString(), duration.toString())
    }
    /**
     * Shown for both an ordinary denial and a "never ask again" answer to either permission.
     */
    @OnPermissionDenied
    @OnNeverAskAgain
    fun showPermissionTip() {
        Toast.makeText(
            this,
            getText(R.string.tip_one),
            Toast.LENGTH_LONG
        ).show()
    }



    /**
     * Turns the toggle's pixel position into a time: at x 150 of a 300-pixel view with a 60-unit
     * duration, 150/300*60 gives 30.
     */
    override fun leftTogglePositionChanged(point: Float, value: Float) {
        Log.d(TAG, "left xCoordinate = $point ， value = $value ")
        val curTime = castToFormatTime((point/mMaxWidthOfRangeView*mAudioDuration).toInt())
        twoDirectionTextView.setLeftPos(point)
        twoDirectionTextView.setLeftText(curTime)

        // Playback stops so the polling chain never runs against a span that has changed.
        stopPlayer()
    }

    /**
     * Same scaling as the left toggle, applied to the right-hand label that bounds playback and
     * the cut.
     */
    override fun rightTogglePositionChanged(point: Float, value: Float) {
        Log.d(TAG, "right xCoordinate = $point ， value = $value ")
        val curTime = castToFormatTime((point/mMaxWidthOfRangeView*mAudioDuration).toInt())
        twoDirectionTextView.setRightPos(point)
        twoDirectionTextView.setRightText(curTime)

        stopPlayer()
    }

    /**
     * Duration and labels are set before the path is stored and the player created, so every later
     * read sees the new file.
     */
    private fun executeTask(path:String?){
        if(path.isNullOrEmpty()){
            return
        }
        mAudioDuration = calculatorAudioDuration(path)
        initRangeViewText()
        Log.d(TAG,"audio duration = $mAudioDuration")
        Log.d(TAG,"audio duration format = ${castToFormatTime(mAudioDuration)}")
        mSelectFile = path
        initPlayer()


        val imgTask = CreateWaveImgTask()
        // The dialog stays up until onImgComplete dismisses it, whether or not a waveform image
        // was produced.
        mProgressDialog.show(supportFragmentManager,"prorgress")
        imgTask.execute(mSelectFile)
        selectedPath.text = mSelectFile
        // Assigned after execute yet still in time: onPostExecute runs on the main thread, which
        // is busy with this method until it returns.
        imgTask.listener = object : ImgActionListener {
            override fun onImgComplete(path: String?) {
                if (isDestroyed) return
                Log.d(TAG, "imgComplete = $path")
                if(path.isNullOrBlank()){
                    // Shuffling the indices 0..3 and taking the first yields one random fallback
                    // image.
                    val index = (0 until mMockWaveImages.size).shuffled().first()
                    Log.d(TAG, "moke bg index $index")
                    rangViewBg.setImageDrawable(getDrawable(mMockWaveImages[index]))
                    mProgressDialog.dismissAllowingStateLoss()
                }else{
                    // The returned path names an image file that becomes the range view's
                    // background.
                    val d = BitmapDrawable.createFromPath(path)
                    rangViewBg.setImageDrawable(d)
                    mProgressDialog.dismissAllowingStateLoss()
                }
            }
        }
    }


    /**
     * Lets the generated helper route the grant result to the annotated method or to
     * showPermissionTip.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        AudioCutPermissions.onRequestPermissionsResult(this, requestCode, grantResults)
    }

    /**
     * The picker returns its paths in a "selectFiles" string array; only the first entry is
     * loaded.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == SELECT_AUDIO_FILE && resultCode == Activity.RESULT_OK){
            Log.d(TAG,"select data = ${data?.data.toString()}")
            val audios = data?.getStringArrayExtra("selectFiles")
            executeTask(audios!![0])
        }
    }

    /**
     * Each return to the screen puts the toggles and labels back to the full span and shows the
     * play icon.
     */
    override fun onResume() {
        super.onResume()
        rangView.reset()
        initRangeViewText()
        audioAction.setImageDrawable(getDrawable(R.drawable.audio_play))
        // onStop released the player: a file chosen before gets a new one.
        if (mPlayer == null && mSelectFile.isNotEmpty()) initPlayer()
    }

    /**
     * Releasing here and nulling the field is what lets onResume tell that a new player is needed.
     */
    override fun onStop() {
        super.onStop()
        if(mPlayer != null){
            mPlayer?.release()
            mPlayer = null
        }
    }

    /**
     * Called from CutAudioTask.onPostExecute on the main thread with the task's result path.
     */
    interface AudioCutListener {
        fun onCutComplete(path: String?)
    }

    /**
     * Called from CreateWaveImgTask.onPostExecute on the main thread with the image path or an
     * empty string.
     */
    interface ImgActionListener {
        fun onImgComplete(path: String?)
    }

    companion object {
        const val TAG = "AudioCutActivity"
        /**
         * Request code matched in onActivityResult to spot the picker's answer.
         */
        const val SELECT_AUDIO_FILE = 707
        /**
         * The only message PlayerHandler acts on; each one is a single playback-position check.
         */
        const val MSG_ADD = 1

        /**
         * Builds the waveform image in the background with its own AudioEditor. An empty or null
         * path skips the editor and yields "", which sends the activity to a fallback image.
         */
        class CreateWaveImgTask : AsyncTask<String, Float, String>() {
            private val audioEditor = AudioEditor()
            /**
             * Must be assigned before the task finishes, since onPostExecute reads it.
             */
            lateinit var listener: ImgActionListener
            override fun doInBackground(vararg params: String?): String? {
                Log.d(TAG, "before CreateWaveImgTask doInBackground ${params[0]}")
                return if (params[0]?.isNotEmpty() == true) {
                    Log.d(TAG, "CreateWaveImgTask doInBackground is not null")
                    audioEditor.executeAudioWaveImg(params[0])
                } else {
                    Log.d(TAG, "CreateWaveImgTask doInBackground is  null and return empty")
                    ""
                }

            }

            override fun onPostExecute(result: String?) {
                super.onPostExecute(result)
                Log.d(TAG, "CreateWaveImgTask onPostExecute $result")
                listener.onImgComplete(result)
            }
        }

        /**
         * Runs executeCutAudio off the main thread and hands whatever path it returns to the
         * listener; the activity treats a null or empty path as failure.
         */
        class CutAudioTask : AsyncTask<String, Float, String>() {
            private val audioEditor = AudioEditor()
            lateinit var listener: AudioCutListener
            override fun doInBackground(vararg params: String?): String? {
                Log.d(TAG, "CutAudioTask doInBackground p0 = ${params[0]} p1 = ${params[1]} p2 = ${params[2]}")
                return audioEditor.executeCutAudio(params[0], params[1], params[2])
            }

            override fun onPostExecute(result: String?) {
                Log.d(TAG, "CutAudioTask doInBackground $result")
                super.onPostExecute(result)
                listener.onCutComplete(result)
            }
        }
    }

    /**
     * Bound to the main looper through the no-argument Handler constructor, so it may touch views
     * and the player directly.
     */
    inner class PlayerHandler(activity: AudioCutActivity) : Handler() {
        val reference = WeakReference(activity)
        /**
         * Set when the end-of-range stop happens and cleared by startPlayer or by the next dropped
         * message.
         */
        var resetFlag:Boolean = false

        // Polls the playback every 100 ms and stops it once the right toggle's time is passed.
        override fun handleMessage(msg: Message?) {
            super.handleMessage(msg)
            when(msg?.what){
                MSG_ADD -> {
                    // One MSG_ADD arriving after the end-of-range stop, before play is pressed
                    // again, is dropped, and the flag is cleared.
                    if (resetFlag) {
                        resetFlag = false
                        return
                    }

                    val activity = reference.get()
                    // When the player is missing or not playing, nothing is rescheduled and the
                    // polling chain ends.
                    if(activity != null && activity.mPlayer != null){
                        val mp = activity.mPlayer
                        if (mp != null) {
                            if (mp.isPlaying()) {
                                // Right label in seconds times 1000, to match getCurrentPosition's
                                // milliseconds; a label of 25 stops playback once past 25000.
                                val endTime = activity.twoDirectionTextView.getRightText() * 1000
                                val currentTime = mp.getCurrentPosition()
                                Log.d(TAG, "MSG_ADD endTime = $endTime currentTime = $currentTime ")
                                if (currentTime > endTime) {
                                    Log.d(TAG,"MSG_ADD send reset")
                                    resetFlag = true
                                    activity.stopPlayer()
                                    return
                                } else {
                                    // The next check is posted 100 ms later through the range
                                    // view, and its run sends a fresh MSG_ADD to this handler.
                                    activity.rangView.postDelayed({
                                        Log.d(TAG,"MSG_ADD set add")
                                        this.sendEmptyMessage(MSG_ADD)
                                    }, 100)
                                }
                            }
                        }
                    }
                }
            }
        }

    }

    /**
     * Heap size shared by the heap routines: adjustHeap only treats indices below it as part of
     * the heap.
     */
    var len = 0
    /**
     * Ascending in-place heap sort: after the max-heap is built, each step swaps the root behind
     * the heap, shrinks len by one and sifts the new root down.
     */
    fun heapSortInPlace(arr: IntArray): IntArray {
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
     * Same steps as heapSortInPlace, including the reset of the shared len.
     */
    fun HeapSort(arr: IntArray): IntArray {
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
     * Sifts down from the last node that has a child; for len 7 that is index 2, then 1 and 0.
     */
    fun buildMaxHeap(arr: IntArray) {
        for (i in len / 2 - 1 downTo 0) {
            adjustHeap(arr, i)
        }
    }
    /**
     * Same loop as buildMaxHeap, so len must be set before calling it.
     */
    fun buildHeap(arr: IntArray) {
        for (i in len / 2 - 1 downTo 0) {
            adjustHeap(arr, i)
        }
    }
    /**
     * Children of i sit at 2i+1 and 2i+2; the larger child that beats arr[i] swaps up, and the
     * sift continues where the old value landed.
     */
    fun adjustHeap(arr: IntArray, i: Int) {
        var maxPos = i
        val left = 2 * i + 1
        val right = 2 * i + 2
        if (left < len && arr[left] > arr[maxPos]) {
            maxPos = left
        }
        if (right < len && arr[right] > arr[maxPos]) {
            maxPos = right
        }
        if (maxPos != i) {
            swap(arr, maxPos, i)
            adjustHeap(arr, maxPos)
        }
    }
    /**
     * Same sift-down as adjustHeap, handing its recursion to adjustHeap.
     */
    fun adjustHeapAt(arr: IntArray, i: Int) {
        var maxPos = i
        val left = 2 * i + 1
        val right = 2 * i + 2
        if (left < len && arr[left] > arr[maxPos]) {
            maxPos = left
        }
        if (right < len && arr[right] > arr[maxPos]) {
            maxPos = right
        }
        if (maxPos != i) {
            swap(arr, maxPos, i)
            adjustHeap(arr, maxPos)
        }
    }
    fun swap(arr: IntArray, i: Int, j: Int) {
        val temp = arr[i]
        arr[i] = arr[j]
        arr[j] = temp
    }
    /**
     * Splits at size/2, sorts both halves recursively and merges them into new arrays; arrays
     * shorter than 2 return as they are.
     */
    fun MergeSort(arr: IntArray): IntArray {
        if (arr.size < 2) {
            return arr
        }
        val middle = arr.size / 2
        val left = arr.copyOfRange(0, middle)
        val right = arr.copyOfRange(middle, arr.size)
        return merge(MergeSort(left), MergeSort(right))
    }
    /**
     * On a tie the left element goes first, so equal values keep their order; once a side runs out
     * the other side fills the rest.
     */
    fun merge(left: IntArray, right: IntArray): IntArray {
        val result = IntArray(left.size + right.size)

        var indexLeft = 0
        var indexRight = 0

        for (index in result.indices) {
            if (indexLeft < left.size && (indexRight >= right.size || left[indexLeft] <= right[indexRight])) {
                result[index] = left[indexLeft]
                indexLeft++
            } else {
                result[index] = right[indexRight]
                indexRight++
            }
        }

        return result
    }
    /**
     * Counts each value at offset value minus min. For [3, -1, 2], bias is 1 and counts sit at
     * slots 4, 0 and 3, then are written back ascending into arr.
     */
    fun countingSortInPlace(arr: IntArray): IntArray {
        if (arr.isEmpty()) return arr
        var min = arr[0]
        var max = arr[0]
        var i = 1
        val len = arr.size
        while (i < len) {
            if (arr[i] > max) {
                max = arr[i]
            }
            if (arr[i] < min) {
                min = arr[i]
            }
            i++
        }

        val bias = 0 - min
        val countLen = max - min + 1
        val countArr = IntArray(countLen)
        countArr.fill(0)
        for (a in arr) {
            countArr[a + bias]++
        }

        var sortedIndex = 0
        var z = 0
        while (sortedIndex < arr.size) {
            // Skips values that don't occur; the outer loop runs once per element, so z never
            // passes the last filled slot.
            while (countArr[z] == 0) {
                z++
            }
            arr[sortedIndex] = z - bias
            countArr[z]--
            sortedIndex++
        }
        return arr
    }

    /**
     * Sorts arr between the two inclusive bounds; an empty array or bounds out of range or crossed
     * return null. Each call places one pivot and recurses on the sides that still hold elements.
     */
    fun QuickSort(arr: IntArray, leftIndex: Int, rightIndex: Int): IntArray? {
        if (arr.size < 1 || leftIndex < 0 || rightIndex >= arr.size || leftIndex > rightIndex) {
            return null
        }
        val partitionIndex = partition(arr, leftIndex, rightIndex)
        if (partitionIndex > leftIndex) {
            QuickSort(arr, leftIndex, partitionIndex - 1)
        }
        if (partitionIndex < rightIndex) {
            QuickSort(arr, partitionIndex + 1, rightIndex)
        }
        return arr
    }
    /**
     * Lomuto partition with a random pivot moved to rightIndex. Elements no larger than the pivot
     * gather at the front, and the last step, comparing the pivot with itself, swaps it to
     * pointer, the index returned.
     */
    fun partition(arr: IntArray, leftIndex: Int, rightIndex: Int): Int {
        var leftIndex = leftIndex
        // Picks an index from leftIndex to rightIndex inclusive; Math.random() stays below 1, so
        // the cast can't reach rightIndex + 1.
        val randomIndex = (leftIndex + Math.random() * (rightIndex - leftIndex + 1)).toInt()
        var pointer = leftIndex - 1
        swap(arr, randomIndex, rightIndex)
        while (leftIndex <= rightIndex) {
            // ++pointer runs only when the element is no larger than the pivot, because && stops
            // early; the swap is skipped when the element is already in place.
            if (arr[leftIndex] <= arr[rightIndex] && leftIndex > ++pointer) {
                swap(arr, leftIndex, pointer)
            }
            leftIndex++
        }
        return pointer
    }

    /**
     * Least-significant-digit radix sort in base 10, one pass per decimal digit of the largest
     * magnitude. A negative value has digits from -9 to 0, so the bucket is the digit + 9.
     */
    fun radixSortByBuckets(values: IntArray?): IntArray? {
        // Arrays that are null or shorter than 2 are already in order and come back as they are.
        if (values == null || values.size < 2) return values
        var max = Math.abs(values[0])
        for (i in 1 until values.size) max = Math.max(max, Math.abs(values[i]))

        // Counts decimal digits of the largest magnitude: 305 gives 3 passes, while an array of
        // zeros gives 0 passes and stays as it is.
        var maxLength = 0
        while (max != 0) {
            max /= 10
            maxLength++
        }

        val buckets = ArrayList<ArrayList<Int>>()
        for (i in 0..18) buckets.add(ArrayList<Int>())
        var factor = 10
        var divisor = 1
        var index: Int
        for (idx in 0 until maxLength) {
            for (j in values.indices)
                // Kotlin's % keeps the sign, so -37 gives digit -7 and bucket 2 in the first pass,
                // then -37 % 100 / 10 = -3 and bucket 6 in the second.
                buckets[values[j] % factor / divisor + 9].add(values[j])
            index = 0
            for (i in buckets.indices) {
                for (j in buckets[i].indices)
                    // Buckets are emptied in order -9 to 9, keeping the previous pass's order
                    // within each bucket, which is what makes the later digits dominate.
                    values[index++] = buckets[i][j]
                buckets[i].clear()
            }
            factor *= 10
            divisor *= 10
        }

        return values
    }
    /**
     * Same digit-bucket steps as radixSortByBuckets, sorting values in place and returning the
     * same array.
     */
    fun RadixSort(values: IntArray?): IntArray? {
        if (values == null || values.size < 2) return values
        var max = Math.abs(values[0])
        for (i in 1 until values.size) max = Math.max(max, Math.abs(values[i]))

        var maxLength = 0
        while (max != 0) {
            max /= 10
            maxLength++
        }

        val buckets = ArrayList<ArrayList<Int>>()
        for (i in 0..18) buckets.add(ArrayList<Int>())
        var factor = 10
        var divisor = 1
        var index: Int
        for (idx in 0 until maxLength) {
            for (j in values.indices)
                buckets[values[j] % factor / divisor + 9].add(values[j])
            index = 0
            for (i in buckets.indices) {
                for (j in buckets[i].indices)
                    values[index++] = buckets[i][j]
                buckets[i].clear()
            }
            factor = factor * 10
            divisor = divisor * 10
        }

        return values
    }
    /**
     * Same digit-bucket steps as radixSortByBuckets, one pass per digit from the lowest up.
     */
    fun LsdRadixSort(values: IntArray?): IntArray? {
        if (values == null || values.size < 2) return values
        var max = Math.abs(values[0])
        for (i in 1 until values.size) max = Math.max(max, Math.abs(values[i]))

        var maxLength = 0
        while (max != 0) {
            max /= 10
            maxLength++
        }

        val buckets = ArrayList<ArrayList<Int>>()
        for (i in 0..18) buckets.add(ArrayList<Int>())
        var factor = 10
        var divisor = 1
        var index: Int
        for (idx in 0 until maxLength) {
            for (j in values.indices)
                buckets[values[j] % factor / divisor + 9].add(values[j])
            index = 0
            for (i in buckets.indices) {
                for (j in buckets[i].indices)
                    values[index++] = buckets[i][j]
                buckets[i].clear()
            }
            factor = factor * 10
            divisor = divisor * 10
        }

        return values
    }
    /**
     * Same counting steps as countingSortInPlace: offset by min, count, then write values back
     * ascending.
     */
    fun CountingSort(arr: IntArray): IntArray {
        if (arr.isEmpty()) return arr
        var min = arr[0]
        var max = arr[0]
        var i = 1
        val len = arr.size
        while (i < len) {
            if (arr[i] > max) {
                max = arr[i]
            }
            if (arr[i] < min) {
                min = arr[i]
            }
            i++
        }

        val bias = 0 - min
        val countLen = max - min + 1
        val countArr = IntArray(countLen)
        countArr.fill(0)
        for (a in arr) {
            countArr[a + bias]++
        }

        var sortedIndex = 0
        var z = 0
        while (sortedIndex < arr.size) {
            while (countArr[z] == 0) {
                z++
            }
            arr[sortedIndex] = z - bias
            countArr[z]--
            sortedIndex++
        }
        return arr
    }
    /**
     * Reads arr[0] first, so arr needs at least one element; it then sorts arr in place with the
     * same counting steps as CountingSort.
     */
    fun countingSortWithList(list: ArrayList<Int>?, bucketSize: Int, arr: IntArray): Unit {
        var min = arr[0]
        var max = arr[0]
        var i = 1
        val len = arr.size
        while (i < len) {
            if (arr[i] > max) {
                max = arr[i]
            }
            if (arr[i] < min) {
                min = arr[i]
            }
            i++
        }

        val bias = 0 - min
        val countLen = max - min + 1
        val countArr = IntArray(countLen)
        countArr.fill(0)
        for (a in arr) {
            countArr[a + bias]++
        }

        var sortedIndex = 0
        var z = 0
        while (sortedIndex < arr.size) {
            while (countArr[z] == 0) {
                z++
            }
            arr[sortedIndex] = z - bias
            countArr[z]--
            sortedIndex++
        }
    }

    /**
     * Returns at once on an empty array; otherwise sorts arr in place by counting each value's
     * offset from min.
     */
    fun BucketSort(list: ArrayList<Int>?, bucketSize: Int, arr: IntArray): Unit {
        if (arr.isEmpty()) return
        var min = arr[0]
        var max = arr[0]
        var i = 1
        val len = arr.size
        while (i < len) {
            if (arr[i] > max) {
                max = arr[i]
            }
            if (arr[i] < min) {
                min = arr[i]
            }
            i++
        }

        val bias = 0 - min
        val countLen = max - min + 1
        val countArr = IntArray(countLen)
        countArr.fill(0)
        for (a in arr) {
            countArr[a + bias]++
        }

        var sortedIndex = 0
        var z = 0
        while (sortedIndex < arr.size) {
            while (countArr[z] == 0) {
                z++
            }
            arr[sortedIndex] = z - bias
            countArr[z]--
            sortedIndex++
        }
    }

}
