// Stand-in for the LanSo editor SDK's AudioEditor, which no registry serves: the calls this app makes,
// done for real by the ffmpeg that the ws.schild jave packages ship for this machine (x86_64 or Arm64).
package com.lansosdk.videoeditor

import java.io.File
import ws.schild.jave.process.ffmpeg.DefaultFFMPEGLocator

class AudioEditor {
    interface onAudioEditorProgressListener {
        fun onProgress(editor: AudioEditor?, percent: Int)
    }

    private var listener: onAudioEditorProgressListener? = null

    fun setOnAudioEditorProgressListener(listener: onAudioEditorProgressListener?) {
        this.listener = listener
    }

    /** Draws the waveform of [path] into a PNG and gives its path, or "" when ffmpeg fails. */
    fun executeAudioWaveImg(path: String?): String {
        val image = File.createTempFile("wave", ".png")
        return run(image, "-i", path ?: "", "-filter_complex", "showwavespic=s=640x120", "-frames:v", "1", image.path)
    }

    /** Copies [durationSec] seconds of [path] from [startSec] on into a new file of the cut folder, or gives "". */
    fun executeCutAudio(path: String?, startSec: String?, durationSec: String?): String? {
        val source = File(path ?: "")
        val out = newFile(LanSongFileUtil.getCutPath(), source.nameWithoutExtension, source.extension)
        return run(out, "-ss", startSec ?: "0", "-t", durationSec ?: "0", "-i", source.path, "-c", "copy", out.path)
    }

    /** Joins [paths], in their order, into a new file named after [name] in the merge folder, or gives "". */
    fun concatAudio(paths: Array<String>, name: String): String {
        val list = File.createTempFile("concat", ".txt")
        list.writeText(paths.joinToString("\n") { "file '" + it.replace("'", "'\\''") + "'" })
        val out = newFile(LanSongFileUtil.getMergePath(), name, File(paths.firstOrNull() ?: "").extension)
        val result = run(out, "-f", "concat", "-safe", "0", "-i", list.path, "-c", "copy", out.path)
        list.delete()
        return result
    }

    private fun newFile(folder: String, name: String, extension: String) =
        File(folder, name + "_" + System.currentTimeMillis() + "." + extension)

    private fun run(out: File, vararg args: String): String {
        val command = listOf(DefaultFFMPEGLocator().executablePath, "-hide_banner", "-y") + args
        val process = ProcessBuilder(command).redirectErrorStream(true).start()
        process.inputStream.readBytes()
        val done = process.waitFor() == 0 && out.length() > 0
        if (!done) out.delete()
        listener?.onProgress(this, 100)
        return if (done) out.path else ""
    }
}
