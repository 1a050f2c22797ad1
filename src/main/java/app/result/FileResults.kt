package app.result

import java.io.File

/** The exported montage's delete (ClipsMountResultFragment's delete button): removes its file. */
fun loadFile(file: File): Boolean = file.delete()
