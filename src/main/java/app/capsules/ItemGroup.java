package app.capsules;

/**
 * The two steps of a clip's processing that the progress items report on: cutting the clips out
 * of the recording (TRIM), then uploading them (UPLOAD).
 */
public enum ItemGroup {
    TRIM,
    UPLOAD
}
