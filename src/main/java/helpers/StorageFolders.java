/*
 * Builds the app's folder paths under the external Movies directory and creates the folders on
 * demand. The live folder is the parent of both the matches and the capsules folders, so each
 * getter creates it first. A getter returns null when either level cannot be made.
 */
package helpers;

import android.content.Context;
import android.os.Environment;

import java.io.File;

import kotlin.Unit;

import logging.Log2;

public final class StorageFolders {
    public final File capsulesFolder;
    public final File liveFolder;
    public final File matchesFolder;

    public StorageFolders(Context context) {
        File moviesDir = context.getExternalFilesDir(Environment.DIRECTORY_MOVIES);
        // When external storage is unavailable, getExternalFilesDir returns null, and stringPlus
        // turns it into the text null at the start of the path.
        this.liveFolder = new File(kotlin.jvm.internal.Intrinsics.stringPlus(
                moviesDir != null ? moviesDir.getAbsolutePath() : null, "/RallaRa"));

        moviesDir = context.getExternalFilesDir(Environment.DIRECTORY_MOVIES);
        this.matchesFolder = new File(kotlin.jvm.internal.Intrinsics.stringPlus(
                moviesDir != null ? moviesDir.getAbsolutePath() : null, "/RallaRa/Matchs"));

        moviesDir = context.getExternalFilesDir(Environment.DIRECTORY_MOVIES);
        this.capsulesFolder = new File(kotlin.jvm.internal.Intrinsics.stringPlus(
                moviesDir != null ? moviesDir.getAbsolutePath() : null, "/RallaRa/Capsules"));
    }

    public final File getCapsulesFolder() {
        File liveDir = this.liveFolder;
        // mkdir creates only one level, so the live folder must exist before its subfolder can be
        // made.
        if (!liveDir.exists() && !liveDir.mkdir()) {
            Log2.logger.error("createSwishLiveFolder : Can't create folder.");
            liveDir = null;
        }

        File capsulesDir = this.capsulesFolder;
        Unit created;
        // created stays null when the live folder could not be made, and that null becomes the
        // null return below.
        if (liveDir != null) {
            if (!capsulesDir.exists() && !capsulesDir.mkdir()) {
                Log2.logger.error("getCapsulesFolderPath : Can't create folder.");
                return null;
            }
            created = Unit.INSTANCE;
        } else {
            created = null;
        }

        if (created == null) {
            return null;
        }
        return capsulesDir;
    }

    public final File getMatchesFolder() {
        File liveDir = this.liveFolder;
        // Uses the same two-step creation as getCapsulesFolder, this time for the matches folder.
        if (!liveDir.exists() && !liveDir.mkdir()) {
            Log2.logger.error("createSwishLiveFolder : Can't create folder.");
            liveDir = null;
        }

        File matchesDir = this.matchesFolder;
        Unit created;
        if (liveDir != null) {
            if (!matchesDir.exists() && !matchesDir.mkdir()) {
                Log2.logger.error("getMatchsFolderPath : Can't create folder.");
                return null;
            }
            created = Unit.INSTANCE;
        } else {
            created = null;
        }

        if (created == null) {
            return null;
        }
        return matchesDir;
    }
}
