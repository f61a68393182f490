package mp3.ringtone.maker.mp3.cutter.audio.edit

import android.Manifest
import android.app.AppOpsManager
import android.app.Application
import android.content.ContentValues
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Looper
import android.os.Process
import android.provider.MediaStore
import java.io.File
import mediastore.MediaStoreProvider
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowPausedAsyncTask
import org.robolectric.shadows.util.DataSource
import ws.schild.jave.process.ffmpeg.DefaultFFMPEGLocator

// The parts of a phone that Robolectric only imitates, set as a phone would have them, and the
// tools the tests share.

val app: Application get() = RuntimeEnvironment.getApplication()

fun registerMediaStore() {
    Robolectric.setupContentProvider(MediaStoreProvider::class.java, "media")
}

fun grantStorage() {
    shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
}

fun allowWriteSettings(allowed: Boolean) {
    val mode = if (allowed) AppOpsManager.MODE_ALLOWED else AppOpsManager.MODE_ERRORED
    shadowOf(app.getSystemService(AppOpsManager::class.java)).setMode("android:write_settings", Process.myUid(), app.packageName, mode)
}

/** Adds the row that a media scanner leaves for [path]. */
fun addMediaRow(path: String, isMusic: Boolean): Uri = app.contentResolver.insert(
    MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
    ContentValues().apply {
        put(MediaStore.MediaColumns.DATA, path)
        put(MediaStore.MediaColumns.TITLE, File(path).nameWithoutExtension)
        put(MediaStore.MediaColumns.MIME_TYPE, "audio/mpeg")
        put(MediaStore.Audio.Media.IS_MUSIC, isMusic)
    }
)!!

/** The MediaStore row that holds [path], under the volume that the phone gives the path. */
fun mediaRowOf(path: String): Uri {
    val uri = MediaStore.Audio.Media.getContentUriForPath(path)!!
    app.contentResolver.query(uri, arrayOf(MediaStore.MediaColumns._ID), MediaStore.MediaColumns.DATA + "=?", arrayOf(path), null)!!.use {
        check(it.moveToFirst()) { "no row for $path" }
        return Uri.withAppendedPath(uri, it.getString(0))
    }
}

/** A phone's MediaPlayer throws on a call in the wrong state; Robolectric's ignores it unless told. */
fun strictMediaPlayers() {
    ShadowMediaPlayer.setCreateListener { _, shadow -> shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT) }
}

/** Holds the AsyncTasks' background work until the test runs it, as on a slow phone. */
fun holdBackgroundWork(): MutableList<Runnable> = mutableListOf<Runnable>().also { held -> ShadowPausedAsyncTask.overrideExecutor { held.add(it) } }

fun ffmpeg(vararg args: String): String {
    val process = ProcessBuilder(listOf(DefaultFFMPEGLocator().executablePath, "-hide_banner", "-y") + args)
        .redirectErrorStream(true).start()
    val output = String(process.inputStream.readBytes())
    process.waitFor()
    return output
}

/** Makes [seconds] of sine into [file] and tells the phone's decoder (Robolectric's shadows) its real length. */
fun makeTone(file: File, seconds: Double, frequency: Int = 440): File {
    file.parentFile!!.mkdirs()
    ffmpeg("-f", "lavfi", "-i", "sine=frequency=$frequency:duration=$seconds", "-ar", "44100", "-ac", "1", file.path)
    val duration = durationMs(file)
    ShadowMediaMetadataRetriever.addMetadata(file.path, MediaMetadataRetriever.METADATA_KEY_DURATION, duration.toString())
    ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.path), ShadowMediaPlayer.MediaInfo(duration, 0))
    return file
}

/** The length of an audio file in milliseconds, as ffmpeg reads it. */
fun durationMs(file: File): Int {
    val (h, m, s, cs) = Regex("Duration: (\\d+):(\\d+):(\\d+)\\.(\\d+)").find(ffmpeg("-i", file.path))!!.destructured
    return ((h.toInt() * 60 + m.toInt()) * 60 + s.toInt()) * 1000 + cs.toInt() * 10
}

/** Runs the main looper until [done] holds, while AsyncTasks work on their own threads. */
fun idleUntil(done: () -> Boolean) {
    val end = System.currentTimeMillis() + 60_000
    while (!done()) {
        check(System.currentTimeMillis() < end) { "timed out" }
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(20)
    }
}
