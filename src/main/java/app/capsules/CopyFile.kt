package app.capsules

import android.content.ContentValues
import android.content.Context
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import java.io.IOException

/**
 * Exports a clip or match file: copies [file] into the device's public Movies folder, where the
 * gallery shows it. Throws an IOException when the copy cannot be made.
 */
suspend fun copyFile(context: Context, file: File) = withContext(Dispatchers.IO) {
    if (Build.VERSION.SDK_INT >= 29) {
        val values = ContentValues().apply {
            put(MediaStore.Video.Media.DISPLAY_NAME, file.name)
            put(MediaStore.Video.Media.MIME_TYPE, "video/mp4")
            put(MediaStore.Video.Media.RELATIVE_PATH, Environment.DIRECTORY_MOVIES)
        }
        val resolver = context.contentResolver
        val uri = resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values)
            ?: throw IOException("Can't create ${file.name} in ${Environment.DIRECTORY_MOVIES}")
        val output = resolver.openOutputStream(uri) ?: throw IOException("Can't write $uri")
        output.use { out -> file.inputStream().use { it.copyTo(out) } }
    } else {
        @Suppress("DEPRECATION")
        val folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES)
        if (!folder.exists() && !folder.mkdirs()) throw IOException("Can't create $folder")
        file.copyTo(File(folder, file.name), overwrite = true)
    }
    Unit
}
