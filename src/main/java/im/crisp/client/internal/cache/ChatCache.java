/*
 * Persists one chat's state (website, settings, session, token, operator, messages, pending
 * messages and a queued upload) in a DiskLruCache and mirrors it in memory, so reads are served
 * from fields and writes go to disk first. Each value is Java-serialized into its own entry, keyed
 * by a fixed name or by a prefix plus a scope: the website id, the session id, a message
 * fingerprint or an upload id. Message order lives in two fingerprint lists, one for all cached
 * messages and one for messages not yet sent, each saved as its own entry and kept index-aligned
 * with a message list in memory. Loading cascades from session to operator, message ids, messages,
 * pending ids and pending messages, because the later keys need the session id. Mutators write the
 * disk entries first and touch the in-memory lists only after every write has succeeded.
 */
package im.crisp.client.internal.cache;

import com.jakewharton.disklrucache.DiskLruCache;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.JsonParseException;

import im.crisp.client.internal.content.FileContent;
import im.crisp.client.internal.data.Message;
import im.crisp.client.internal.data.Operator;
import im.crisp.client.internal.data.Sender;
import im.crisp.client.internal.dispatch.MessageDispatcher;
import im.crisp.client.internal.model.Session;
import im.crisp.client.internal.model.Settings;
import im.crisp.client.internal.upload.Upload;
import im.crisp.client.internal.utils.DateUtils;

import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.ListIterator;
import java.util.TreeMap;

public final class ChatCache {

    /**
     * Directory under the app's cache dir that holds every entry; it is opened once, in the
     * constructor.
     */
    private static final String DATA_PATH = "/im.crisp.client/cache/data";

    // Separator used in keys
    private static final char SEPARATOR = '_';

    // Special keys used for singletons
    private static final String WEBSITE_KEY       = "website";
    private static final String SETTINGS_KEY      = "settings";
    private static final String SESSION_KEY       = "session";
    private static final String TOKEN_KEY         = "token";

    // Key prefixes used for scoped items. Every key part after the prefix is a scope
    private static final String OPERATOR_KEY          = "operator"; // > session id
    private static final String MESSAGES_KEY          = "messages"; // > session id
    private static final String MESSAGES_PENDING_KEY  = "messages_pending"; // > session id
    private static final String MESSAGE_KEY           = "message"; // > message fingerprint
    private static final String UPLOAD_KEY            = "upload"; // > upload id

    private static final int MAX_CACHE_SIZE = 10 * 1024 * 1024; // 10mb
    /**
     * Passed as the cache's version, with the directory and size limit; each entry holds one value
     * (slot 0), the only one this class reads and writes.
     */
    private static final int CACHE_VALUE_COUNT = 2;

    /**
     * Lazily created by getOrCreate; getInstance returns null until that has run.
     */
    private static ChatCache ourInstance;

    public static ChatCache getInstance() {
        return ourInstance;
    }

    /**
     * Website as written to disk, compared as-is by setWebsite to detect a change.
     */
    private String website;
    /**
     * Lowercased form of website, used as the scope of the settings, session and token keys;
     * lowercasing keeps these keys within DiskLruCache's lowercase key alphabet.
     */
    private String websiteId;

    private Settings settings;
    private Session session;
    private String token;
    /**
     * Operator of the current session; null when none is cached, which also makes clearOperator
     * skip the disk.
     */
    private Operator operator;

    // Messages from remote. This array shouldn't be edited without updating the cached file!
    private ArrayList<Message> messages;

    // Messages fingerprints from remote
    private ArrayList<Long> messageIds;

    // Pending messages, not sent to remote yet. This array shouldn't be edited without updating the cached file!
    private ArrayList<Message> pendingMessages;

    // Fingerprints of pending messages
    private ArrayList<Long> pendingIds;

    // Id of the queued upload
    private String uploadId = null;

    /**
     * Backs every read and write; stays null if opening it throws in the constructor.
     */
    private DiskLruCache diskCache;

    /**
     * Opens the disk cache, then restores state; if no website entry exists, it tries to migrate
     * settings and session stored under the unscoped keys before falling back to a plain reload.
     */
    private ChatCache(@NonNull Context applicationContext) {
        final File diskCacheDir = applicationContext.getCacheDir();
        try {
            final String legacyDiskCacheDir = diskCacheDir.getCanonicalPath() + DATA_PATH;
            this.diskCache = DiskLruCache.open(new File(legacyDiskCacheDir), CACHE_VALUE_COUNT, 1, MAX_CACHE_SIZE);

            // Restore website
            if (this.loadWebsite() == null) {
                // If it has failed, rescue by importing cached settings, then website
                final Settings importedSettings = this.readSettings();

                // Reads the unscoped "settings" entry, not the per-website one, since without a
                // website no scoped key can be built.
                if (importedSettings != null) {
                    this.restoreFromSettings(importedSettings);
                    // restoreFromSettings calls setWebsite, which already runs reloadState, so the
                    // reload below would only repeat it.
                    return;
                }
            }

            // Restore remaining state
            this.reloadState();
        } catch (IOException exception) {
            exception.printStackTrace();
        }
    }

    @NonNull
    private ArrayList<Long> getMessageIds() {
        return this.loadMessageIds(false);
    }

    @NonNull
    private ArrayList<Long> getPendingIds() {
        return this.loadPendingIds(false);
    }

    /**
     * Reloads every scoped value from disk with force set, in dependency order: session before
     * operator and message ids, whose keys contain the session id. Without a session, the operator
     * and all four message lists are reset to empty so later list calls find non-null lists.
     */
    private void reloadState() {
        this.loadSettings(true);
        this.loadToken(true);

        if (this.loadSession(true) != null) {
            this.loadOperator(true);
            // Cascades into loadMessages and loadPendingIds, which in turn loads the pending
            // messages.
            this.loadMessageIds(true);
        } else {
            this.operator = null;

            this.messageIds = new ArrayList<>(0);
            this.messages = new ArrayList<>(0);

            this.pendingIds = new ArrayList<>(0);
            this.pendingMessages = new ArrayList<>(0);
        }

        // Drops any queued upload; at construction uploadId is still null, so this returns at once
        // without touching disk.
        this.clearUpload();
    }

    @Nullable
    public synchronized Settings getSettings() {
        return this.loadSettings(false);
    }

    // This explicitly invalidates cache
    @Nullable
    public synchronized Settings loadSettings(boolean force) {
        // The field works as a memo: the disk is read only on the first call or when force is
        // true; a miss or an unreadable entry leaves it null, so the next unforced call retries
        // the disk.
        if (this.settings == null || force) {
            // Fetch latest cached item
            try {
                DiskLruCache.Snapshot snapshot = this.diskCache.get(SETTINGS_KEY + SEPARATOR + this.websiteId);

                // Cache miss
                if (snapshot == null) {
                    this.settings = null;
                } else {
                    final ObjectInputStream objectStream = new ObjectInputStream(snapshot.getInputStream(0));
                    final Object deserialized = objectStream.readObject();
                    this.settings = (Settings) deserialized;
                }
            } catch (IOException | ClassNotFoundException | JsonParseException exception) {
                // File has been deleted? Array has changed?
                exception.printStackTrace();
                this.settings = null;
            }
        }

        return this.settings;
    }

    /**
     * Reads settings from the unscoped "settings" key, without touching the settings field; used
     * only to migrate an entry written before keys were scoped by website.
     */
    @Nullable
    public synchronized Settings readSettings() {
        try {
            DiskLruCache.Snapshot snapshot = this.diskCache.get(SETTINGS_KEY);

            if (snapshot == null) {
                return null;
            }

            final ObjectInputStream objectStream = new ObjectInputStream(snapshot.getInputStream(0));
            final Object deserialized = objectStream.readObject();
            return (Settings) deserialized;
        } catch (IOException | ClassNotFoundException | JsonParseException exception) {
            exception.printStackTrace();
            return null;
        }
    }

    /**
     * Writes settings under the current website scope and updates the in-memory copy only after
     * the commit; returns false if the entry is already being edited or an I/O error occurs.
     */
    public synchronized boolean writeSettings(@NonNull Settings settings) {
        // Write settings on disk
        try {
            final DiskLruCache.Editor editor = this.diskCache.edit(SETTINGS_KEY + SEPARATOR + this.websiteId);
            if (editor == null) return false;

            final OutputStream outputStream = editor.newOutputStream(0);
            final ObjectOutputStream objectStream = new ObjectOutputStream(outputStream);

            objectStream.writeObject(settings);
            objectStream.close();

            editor.commit();

            this.settings = settings;

            return true;
        } catch (IOException exception) {
            exception.printStackTrace();
        }

        return false;
    }

    @Nullable
    public synchronized Session getSession() {
        return this.loadSession(false);
    }

    /**
     * Like readSettings, reads the unscoped "session" entry for migration and leaves the session
     * field alone.
     */
    @Nullable
    public synchronized Session readSession() {
        try {
            DiskLruCache.Snapshot snapshot = this.diskCache.get(SESSION_KEY);

            if (snapshot == null) {
                return null;
            }

            final ObjectInputStream objectStream = new ObjectInputStream(snapshot.getInputStream(0));
            final Object deserialized = objectStream.readObject();
            return (Session) deserialized;
        } catch (IOException | ClassNotFoundException | JsonParseException exception) {
            exception.printStackTrace();
            return null;
        }
    }

    /**
     * Saves the session under the current website scope; the field is replaced only after a
     * successful commit.
     */
    public synchronized boolean writeSession(@NonNull Session session) {
        // Write session on disk
        try {
            final DiskLruCache.Editor editor = this.diskCache.edit(SESSION_KEY + SEPARATOR + this.websiteId);
            if (editor == null) return false;

            final OutputStream outputStream = editor.newOutputStream(0);
            final ObjectOutputStream objectStream = new ObjectOutputStream(outputStream);

            objectStream.writeObject(session);
            objectStream.close();

            editor.commit();

            this.session = session;

            return true;
        } catch (IOException exception) {
            exception.printStackTrace();
        }

        return false;
    }

    /**
     * Same memoized load as loadSettings, keyed by the website id; reloadState relies on its
     * result to decide whether the session-scoped data can be loaded.
     */
    @Nullable
    public synchronized Session loadSession(boolean force) {
        if (this.session == null || force) {
            // Fetch latest cached item
            try {
                DiskLruCache.Snapshot snapshot = this.diskCache.get(SESSION_KEY + SEPARATOR + this.websiteId);

                // Cache miss
                if (snapshot == null) {
                    this.session = null;
                } else {
                    final ObjectInputStream objectStream = new ObjectInputStream(snapshot.getInputStream(0));
                    final Object deserialized = objectStream.readObject();
                    this.session = (Session) deserialized;
                }
            } catch (IOException | ClassNotFoundException | JsonParseException exception) {
                // File has been deleted? Array has changed?
                exception.printStackTrace();
                this.session = null;
            }
        }

        return this.session;
    }

    /**
     * Removes everything scoped to the session, then the session entry itself. The session stays
     * set until the end because the message, pending and operator keys are built from its id; with
     * && short-circuiting, the first failing step stops the rest and the session is kept.
     */
    public synchronized boolean clearSession() {
        if (this.session == null) return true;

        try {
            if (this.clearMessages() && this.clearOperator() && this.clearUpload() && this.diskCache.remove(SESSION_KEY + SEPARATOR + this.websiteId)) {
                this.session = null;
                return true;
            }
        } catch (IOException exception) {
            exception.printStackTrace();
        }

        return false;
    }

    @Nullable
    public synchronized String getToken() {
        return this.loadToken(false);
    }

    // This explicitly invalidates cache
    @Nullable
    public synchronized String loadToken(boolean force) {
        if (this.token == null || force) {
            // Fetch latest cached item
            try {
                DiskLruCache.Snapshot snapshot = this.diskCache.get(TOKEN_KEY + SEPARATOR + this.websiteId);

                // Cache miss
                if (snapshot == null) {
                    this.token = null;
                } else {
                    final ObjectInputStream objectStream = new ObjectInputStream(snapshot.getInputStream(0));
                    final Object deserialized = objectStream.readObject();
                    this.token = (String) deserialized;
                }
            } catch (IOException | ClassNotFoundException exception) {
                // File has been deleted? Array has changed?
                exception.printStackTrace();
                this.token = null;
            }
        }

        return this.token;
    }

    /**
     * Null removes the entry instead of writing it; DiskLruCache.remove returns false when no
     * entry exists, in which case the in-memory token is left as it was.
     */
    public synchronized boolean setToken(@Nullable String token) {
        try {
            if (token == null) {
                if (this.diskCache.remove(TOKEN_KEY + SEPARATOR + this.websiteId)) {
                    this.token = null;
                    return true;
                }

                return false;
            }

            final DiskLruCache.Editor editor = this.diskCache.edit(TOKEN_KEY + SEPARATOR + this.websiteId);
            if (editor == null) return false;

            final OutputStream outputStream = editor.newOutputStream(0);
            final ObjectOutputStream objectStream = new ObjectOutputStream(outputStream);

            objectStream.writeObject(token);
            objectStream.close();

            editor.commit();

            this.token = token;

            return true;
        } catch (IOException exception) {
            exception.printStackTrace();
        }

        return false;
    }

    @Nullable
    public synchronized Operator getOperator() {
        return this.loadOperator(false);
    }

    /**
     * Builds its key from the session id, so a session must be set before this is called.
     */
    @Nullable
    public synchronized Operator loadOperator(boolean force) {
        if (this.operator == null || force) {
            // Fetch latest cached item
            try {
                DiskLruCache.Snapshot snapshot = this.diskCache.get(OPERATOR_KEY + SEPARATOR + this.session.getSessionId());

                // Cache miss
                if (snapshot == null) {
                    this.operator = null;
                } else {
                    final ObjectInputStream objectStream = new ObjectInputStream(snapshot.getInputStream(0));
                    final Object deserialized = objectStream.readObject();
                    this.operator = (Operator) deserialized;
                }
            } catch (IOException | ClassNotFoundException | JsonParseException exception) {
                // File has been deleted? Array has changed?
                exception.printStackTrace();
                this.operator = null;
            }
        }

        return this.operator;
    }

    /**
     * Writes only the disk entry; cacheMessage assigns the operator field itself once all its
     * writes have succeeded.
     */
    private boolean writeOperator(@NonNull Operator operator) {
        try {
            final DiskLruCache.Editor editor = this.diskCache.edit(OPERATOR_KEY + SEPARATOR + this.session.getSessionId());
            if (editor == null) return false;

            final OutputStream outputStream = editor.newOutputStream(0);
            final ObjectOutputStream objectStream = new ObjectOutputStream(outputStream);

            objectStream.writeObject(operator);
            objectStream.close();

            editor.commit();

            return true;
        } catch (IOException exception) {
            exception.printStackTrace();
        }

        return false;
    }

    /**
     * With no operator in memory nothing is removed from disk and the call counts as success.
     */
    private boolean clearOperator() {
        if (this.operator == null) return true;

        try {
            if (this.diskCache.remove(OPERATOR_KEY + SEPARATOR + this.session.getSessionId())) {
                this.operator = null;
                return true;
            }
        } catch (IOException exception) {
            exception.printStackTrace();
        }

        return false;
    }

    /**
     * Has no force flag: once a website is known it is never re-read from disk; setWebsite is the
     * only path that changes it afterwards.
     */
    @Nullable
    public synchronized String loadWebsite() {
        if (this.website == null) {
            // Fetch latest cached item
            try {
                DiskLruCache.Snapshot snapshot = this.diskCache.get(WEBSITE_KEY);

                // Cache miss
                if (snapshot == null) {
                    this.website = null;
                    this.websiteId = null;
                } else {
                    final ObjectInputStream objectStream = new ObjectInputStream(snapshot.getInputStream(0));
                    final Object deserialized = objectStream.readObject();
                    this.website = (String) deserialized;
                    this.websiteId = this.website.toLowerCase();
                }
            } catch (IOException | ClassNotFoundException exception) {
                // File has been deleted? Array has changed?
                exception.printStackTrace();
                this.website = null;
                this.websiteId = null;
            }
        }

        return this.website;
    }

    /**
     * Returns false both when the website is unchanged and when the write fails; on change, the
     * new scope is adopted and reloadState loads that website's settings, session, token and
     * messages.
     */
    public synchronized boolean setWebsite(@NonNull String website) {
        if (!website.equals(this.website) && this.writeWebsite(website)) {
            this.website = website;
            this.websiteId = website.toLowerCase();
            this.reloadState();
            return true;
        }

        return false;
    }

    /**
     * Migrates from the unscoped entries: adopts the website id from the old settings, rewrites
     * the settings and session under scoped keys, then loads the session-scoped data.
     */
    private void restoreFromSettings(@NonNull Settings settings) {
        final boolean isWebsiteRestored = this.setWebsite(settings.getWebsiteId());

        // A failed website write or settings write stops the migration, leaving the session
        // unmigrated.
        if (!isWebsiteRestored || !this.writeSettings(settings)) return;

        final Session session = this.readSession();

        // setWebsite's reload ran before this session was migrated, so it found no session and
        // emptied the operator and lists; writeSession sets the field, and these two loads fill
        // the rest in.
        if (session != null && this.writeSession(session)) {
            this.loadOperator(true);
            this.loadMessageIds(true);
        }
    }

    private boolean writeWebsite(@NonNull String website) {
        try {
            final DiskLruCache.Editor editor = this.diskCache.edit(WEBSITE_KEY);
            if (editor == null) return false;

            final OutputStream outputStream = editor.newOutputStream(0);
            final ObjectOutputStream objectStream = new ObjectOutputStream(outputStream);

            objectStream.writeObject(website);
            objectStream.close();

            editor.commit();

            return true;
        } catch (IOException exception) {
            exception.printStackTrace();
        }

        return false;
    }

    /**
     * Message entries are keyed by fingerprint alone, not by session, and hold the full serialized
     * message.
     */
    private boolean writeMessage(@NonNull Message message) {
        final long fingerprint = message.getFingerprint();

        try {
            final DiskLruCache.Editor editor = this.diskCache.edit(MESSAGE_KEY + SEPARATOR + fingerprint);
            if (editor == null) return false;

            final OutputStream outputStream = editor.newOutputStream(0);
            final ObjectOutputStream objectStream = new ObjectOutputStream(outputStream);

            objectStream.writeObject(message);
            objectStream.close();

            editor.commit();

            return true;
        } catch (IOException exception) {
            exception.printStackTrace();
        }

        return false;
    }

    /**
     * Failures are reported as false and ignored by callers; an orphaned file cannot be reached
     * once its fingerprint is gone from the id lists.
     */
    private boolean deleteMessageFile(long fingerprint) {
        try {
            return this.diskCache.remove(MESSAGE_KEY + SEPARATOR + fingerprint);
        } catch (IOException exception) {
            exception.printStackTrace();
        }

        return false;
    }

    /**
     * Replaces the whole ordered fingerprint list of the current session in one entry.
     */
    private boolean writeMessageIds(@NonNull ArrayList<Long> fingerprints) {
        try {
            final DiskLruCache.Editor editor = this.diskCache.edit(MESSAGES_KEY + SEPARATOR + this.session.getSessionId());
            if (editor == null) return false;

            final OutputStream outputStream = editor.newOutputStream(0);
            final ObjectOutputStream objectStream = new ObjectOutputStream(outputStream);

            objectStream.writeObject(fingerprints);
            objectStream.close();

            editor.commit();

            return true;
        } catch (IOException exception) {
            exception.printStackTrace();
        }

        return false;
    }

    /**
     * Works on a copy so messageIds stays untouched if the write fails; the caller updates the
     * field after all its other writes succeed.
     */
    private boolean insertMessageId(long fingerprint, int index) {
        final ArrayList<Long> mutableIds = new ArrayList<>(this.messageIds);
        mutableIds.add(index, fingerprint);
        return this.writeMessageIds(mutableIds);
    }

    /**
     * False when the fingerprint is absent or the write fails; in both cases messageIds is
     * unchanged.
     */
    private boolean removeMessageId(long fingerprint) {
        final ArrayList<Long> mutableIds = new ArrayList<>(this.messageIds);
        return mutableIds.remove(Long.valueOf(fingerprint)) && this.writeMessageIds(mutableIds);
    }

    // This explicitly invalidates cache
    @NonNull
    private ArrayList<Long> loadMessageIds(boolean force) {
        // When force is true the whole chain is re-read; when false, messages and pending ids are
        // only loaded if they are still null.
        if (this.messageIds == null || force) {
            // Fetch latest cached item
            try {
                DiskLruCache.Snapshot snapshot = this.diskCache.get(MESSAGES_KEY + SEPARATOR + this.session.getSessionId());

                // Cache miss
                if (snapshot == null) {
                    this.messageIds = new ArrayList<>(0);
                } else {
                    final ObjectInputStream objectStream = new ObjectInputStream(snapshot.getInputStream(0));
                    final Object deserialized = objectStream.readObject();
                    this.messageIds = new ArrayList<>((List<Long>) deserialized);
                }
            } catch (IOException | ClassNotFoundException exception) {
                // File has been deleted? Array has changed?
                exception.printStackTrace();
                this.messageIds = new ArrayList<>(0);
            }

            // Must follow the id load because loadMessages walks messageIds to read each message
            // file.
            this.loadMessages(force);
            this.loadPendingIds(force);
        }

        return this.messageIds;
    }

    @NonNull
    public synchronized ArrayList<Message> getMessages() {
        return this.loadMessages(false);
    }

    // This explicitly invalidates cache
    @NonNull
    public synchronized ArrayList<Message> loadMessages(boolean force) {
        // Rebuilds messages from messageIds, one file per fingerprint, and requires messageIds to
        // be loaded first.
        if (this.messages == null || force) {
            this.messages = new ArrayList<>(this.messageIds.size());
            final ListIterator<Long> idIterator = this.messageIds.listIterator();

            while (idIterator.hasNext()) {
                final long fingerprint = idIterator.next();
                final Message message = this.readMessageFromDisk(fingerprint);

                if (message != null) {
                    this.messages.add(message);
                } else {
                    // Drops fingerprints whose file is missing or unreadable, only in memory, so
                    // the two lists stay index-aligned: ids [5, 7, 9] with file 7 missing give ids
                    // [5, 9] and messages [m5, m9].
                    idIterator.remove();
                }
            }
        }

        return this.messages;
    }

    /**
     * Result follows the order of the given fingerprints; unknown ones are skipped, so it can be
     * shorter than the input.
     */
    @NonNull
    public synchronized List<Message> getMessages(@NonNull List<Long> fingerprints) {
        final ArrayList<Message> messages = new ArrayList<>(fingerprints.size());

        for (long fingerprint : fingerprints) {
            final Message message = this.findMessage(fingerprint);
            if (message != null) {
                messages.add(message);
            }
        }

        return messages;
    }

    @Nullable
    public synchronized Message getMessage(long messageId) {
        return this.findMessage(messageId);
    }

    /**
     * Depends on messageIds and messages sharing indexes; the fingerprint's position in one list
     * is used directly as an index into the other.
     */
    @Nullable
    private Message findMessage(long fingerprint) {
        if (!this.containsMessage(fingerprint)) return null;

        final int index = this.messageIds.indexOf(fingerprint);
        return this.messages.get(index);
    }

    public synchronized boolean containsMessage(long fingerprint) {
        return this.messageIds.contains(fingerprint);
    }

    /**
     * Inserts a message in date order, marks its grouping with the previous message, persists it
     * (and the operator, for operator messages), and for local messages also queues it as pending.
     * Returns false for a fingerprint already cached or when any disk write fails.
     */
    public synchronized boolean cacheMessage(@NonNull Message message) {
        final long fingerprint = message.getFingerprint();
        if (this.containsMessage(fingerprint)) return false;

        // Find the position of the message in chronological order
        final ArrayList<Message> sortedMessages = new ArrayList<>(this.messages);
        // Collections.sort is stable, so a message dated equal to existing ones is placed after
        // them.
        sortedMessages.add(message);
        Collections.sort(sortedMessages, ChatCache::compareMessages);
        final int index = sortedMessages.indexOf(message);

        final Sender sender = message.getSender();
        final boolean isFromOperator = message.isFromOperator();
        final boolean isFromRemote = message.isFromRemote();

        // Only operator messages carry an operator; it is persisted when it differs from the
        // cached one.
        final Operator operator = isFromOperator ? Operator.fromSender(sender) : null;

        Message previousMessage = null;
        boolean isPreviousUpdated = false;

        // Messages with this reserved fingerprint are not grouped
        if (fingerprint != -10003L) {
            final String senderId = sender != null ? sender.getId() : null;
            // The message just before the insertion point in date order, which may be older than
            // the last appended one.
            previousMessage = index > 0 ? sortedMessages.get(index - 1) : null;

            final Sender previousSender = previousMessage != null ? previousMessage.getSender() : null;
            // Senders match when both ids are null or the ids are equal; a match ends the previous
            // message's group, otherwise the new message starts its own group.
            final String previousSenderId = previousSender != null ? previousSender.getId() : null;

            // Group with the previous message when both come from the same sender
            if (previousMessage != null && (senderId == null && previousSenderId == null || senderId != null && senderId.equals(previousSenderId) || previousSenderId != null && previousSenderId.equals(senderId))) {
                previousMessage.setLastInGroup(false);
                // Persisted right away, before the writes for the new message; the update is only
                // announced further down if those writes succeed.
                isPreviousUpdated = this.replaceMessage(previousMessage, false);
            } else {
                message.setFirstInGroup(true);
            }
        }

        // Steps run in order and stop at the first failure: write the message file; for a local
        // operator message, make sure the operator entry is current; save the new id list; for a
        // local non-operator message, add it to the pending list on disk.
        if (this.writeMessage(message)
                && (isFromRemote || !isFromOperator || operator != null && (this.isOperatorCurrent(operator) || this.writeOperator(operator)))
                && this.insertMessageId(fingerprint, index)
                && (isFromOperator || isFromRemote || this.addPendingId(fingerprint))) {
            // In-memory lists change only here, after every disk write has succeeded, which keeps
            // them matching the stored lists.
            this.messageIds.add(index, fingerprint);

            if (!isFromOperator && !isFromRemote) {
                this.pendingIds.add(fingerprint);
                this.pendingMessages.add(message);
            }

            this.messages.add(index, message);

            // isPreviousUpdated implies previousMessage is non-null.
            if (isPreviousUpdated) {
                MessageDispatcher.getInstance().notifyMessageUpdated(previousMessage);
            }

            // Non-null only for operator messages; remote ones were not written to disk here, but
            // still become the current operator in memory.
            if (operator != null) {
                this.operator = operator;
            }

            return true;
        }

        return false;
    }

    /**
     * Rewrites a message file and its in-memory entry at the same index. With mustExist false the
     * caller must know the fingerprint is cached, because its index is used without checking.
     */
    public synchronized boolean replaceMessage(@NonNull Message message, boolean mustExist) {
        final long fingerprint = message.getFingerprint();
        if (mustExist && !this.containsMessage(fingerprint)) return false;

        if (this.writeMessage(message)) {
            // Looked up after the write, so the in-memory list is changed only once the file holds
            // the new content.
            final int index = this.messageIds.indexOf(fingerprint);
            this.messages.set(index, message);
            return true;
        }

        return false;
    }

    /**
     * Writes the message file, then either queues it as pending (asPending and not yet pending) or
     * refreshes its in-memory copy if it is in the main list; a message that is already pending
     * falls through to the refresh.
     */
    public synchronized boolean saveMessage(@NonNull Message message, boolean mustExist, boolean asPending) {
        final long fingerprint = message.getFingerprint();
        if (mustExist && !this.containsMessage(fingerprint)) return false;

        if (this.writeMessage(message)) {
            if (asPending && this.addPendingId(fingerprint)) {
                this.pendingIds.add(fingerprint);
                this.pendingMessages.add(message);
            } else {
                // -1 means the message is not in the main list, which saveMessage tolerates unlike
                // replaceMessage.
                final int index = this.messageIds.indexOf(fingerprint);
                if (index > -1) {
                    this.messages.set(index, message);
                }
            }

            return true;
        }

        return false;
    }

    /**
     * Returns true once the stored id list no longer holds the fingerprint, even if deleting its
     * file fails.
     */
    public synchronized boolean removeMessage(long fingerprint) {
        if (!this.containsMessage(fingerprint)) return false;

        // The stored list is changed first; the in-memory lists follow only when that write
        // succeeds.
        if (this.removeMessageId(fingerprint)) {
            this.deleteMessageFile(fingerprint);

            // Index is taken before removal so the same position can be dropped from both aligned
            // lists.
            final int index = this.messageIds.indexOf(fingerprint);

            if (index > -1) {
                this.messageIds.remove(index);
                this.messages.remove(index);
            }

            return true;
        }

        return false;
    }

    /**
     * An empty list is treated as nothing to clear, without checking the disk.
     */
    private boolean clearMessageIds() {
        if (this.messageIds.isEmpty()) return true;

        try {
            if (this.diskCache.remove(MESSAGES_KEY + SEPARATOR + this.session.getSessionId())) {
                this.messageIds = new ArrayList<>(0);
                return true;
            }
        } catch (IOException exception) {
            exception.printStackTrace();
        }

        return false;
    }

    /**
     * Clears both id lists on disk first, then empties the in-memory message lists and deletes
     * each message file; if either list cannot be cleared, memory and files are left as they were.
     */
    private boolean clearMessages() {
        if (this.messages.isEmpty() && this.pendingMessages.isEmpty()) return true;

        // Copied before clearing because clearMessageIds and clearPendingMessages replace the id
        // fields, and these copies say which files to delete.
        final ArrayList<Long> messageIds = new ArrayList<>(this.messageIds);
        final ArrayList<Long> pendingIds = new ArrayList<>(this.pendingIds);

        final boolean isCleared = this.clearMessageIds() && this.clearPendingMessages();

        if (isCleared) {
            this.messages = new ArrayList<>(0);
            // Failed deletions are ignored; the files can no longer be reached through any id
            // list.
            for (long messageId : messageIds) {
                this.deleteMessageFile(messageId);
            }

            this.pendingMessages = new ArrayList<>(0);
            for (long messageId : pendingIds) {
                this.deleteMessageFile(messageId);
            }
        }

        return isCleared;
    }

    /**
     * Returns null on a miss or on any read or parse error, which loadMessages and
     * loadPendingMessages treat as a dropped id.
     */
    @Nullable
    private Message readMessageFromDisk(long fingerprint) {
        try {
            DiskLruCache.Snapshot snapshot = this.diskCache.get(MESSAGE_KEY + SEPARATOR + fingerprint);

            // Cache miss
            if (snapshot == null) {
                return null;
            }

            // The snapshot is closed whether or not deserialization succeeds.
            try {
                final ObjectInputStream objectStream = new ObjectInputStream(snapshot.getInputStream(0));
                final Object deserialized = objectStream.readObject();
                return (Message) deserialized;
            } finally {
                snapshot.close();
            }
        } catch (IOException | ClassNotFoundException | JsonParseException exception) {
            // File has been deleted?
            exception.printStackTrace();
            return null;
        }
    }

    /**
     * Ends a send attempt: the cached copy stops loading and is marked failed when not sent. On
     * success it is also removed from the pending lists. Returns null if the message is not cached
     * or a write fails.
     */
    @Nullable
    public synchronized Message updateMessageState(@NonNull Message message, boolean isSent) {
        final long messageId = message.getFingerprint();
        final Message diskMessage = this.getMessage(messageId);

        if (diskMessage == null) return null;

        // Changes the cached object, not the argument, so the new flags are what gets written and
        // returned.
        diskMessage.setLoading(false);
        diskMessage.setFailed(!isSent);

        // For a sent message the pending entry must also be removed from disk; a failure there
        // returns null even though the message file was already rewritten.
        if (!this.replaceMessage(diskMessage, false) || (isSent && !this.removePendingId(messageId))) {
            return null;
        }

        if (isSent) {
            // pendingIds and pendingMessages are aligned by index, so one position removes the
            // pair.
            final int index = this.pendingIds.indexOf(messageId);

            if (index > -1) {
                this.pendingIds.remove(index);
                this.pendingMessages.remove(index);
            }
        }

        return diskMessage;
    }

    public synchronized boolean isPending(long messageId) {
        return this.pendingIds.contains(messageId);
    }

    @NonNull
    public synchronized ArrayList<Message> getPendingMessages() {
        return this.loadPendingMessages(false);
    }

    // This explicitly invalidates cache
    @NonNull
    public synchronized ArrayList<Message> loadPendingMessages(boolean force) {
        // Same rebuild as loadMessages, but over pendingIds; pending messages are read from the
        // same per-fingerprint files.
        if (this.pendingMessages == null || force) {
            this.pendingMessages = new ArrayList<>(this.pendingIds.size());
            final ListIterator<Long> idIterator = this.pendingIds.listIterator();

            while (idIterator.hasNext()) {
                final long fingerprint = idIterator.next();
                final Message message = this.readMessageFromDisk(fingerprint);

                if (message != null) {
                    this.pendingMessages.add(message);
                } else {
                    idIterator.remove();
                }
            }
        }

        return this.pendingMessages;
    }

    /**
     * Stores the session's pending fingerprints as one list entry.
     */
    private boolean writePendingIds(@NonNull ArrayList<Long> ids) {
        try {
            final DiskLruCache.Editor editor = this.diskCache.edit(MESSAGES_PENDING_KEY + SEPARATOR + this.session.getSessionId());
            if (editor == null) return false;

            final OutputStream outputStream = editor.newOutputStream(0);
            final ObjectOutputStream objectStream = new ObjectOutputStream(outputStream);

            objectStream.writeObject(ids);
            objectStream.close();

            editor.commit();

            return true;
        } catch (IOException exception) {
            exception.printStackTrace();
        }

        return false;
    }

    /**
     * Works on a copy so pendingIds is unchanged unless the caller adds to it after the write.
     */
    private boolean addPendingId(long idToAdd) {
        final ArrayList<Long> mutableIds = new ArrayList<>(this.pendingIds);

        // A duplicate is refused without writing, which makes cacheMessage fail and sends
        // saveMessage to its refresh branch.
        if (mutableIds.contains(idToAdd)) {
            return false;
        } else {
            mutableIds.add(idToAdd);
        }

        return this.writePendingIds(mutableIds);
    }

    /**
     * False when the id is not pending or the write fails, leaving pendingIds as it was.
     */
    private boolean removePendingId(long idToRemove) {
        final ArrayList<Long> mutableIds = new ArrayList<>(this.pendingIds);
        return mutableIds.remove(Long.valueOf(idToRemove)) && this.writePendingIds(mutableIds);
    }

    // This explicitly invalidates cache
    @NonNull
    private ArrayList<Long> loadPendingIds(boolean force) {
        // Needs a session, since the key is scoped by session id; loads pending messages
        // afterwards.
        if (this.pendingIds == null || force) {
            // Fetch latest cached item
            try {
                DiskLruCache.Snapshot snapshot = this.diskCache.get(MESSAGES_PENDING_KEY + SEPARATOR + this.session.getSessionId());

                // Cache miss
                if (snapshot == null) {
                    this.pendingIds = new ArrayList<>(0);
                } else {
                    final ObjectInputStream objectStream = new ObjectInputStream(snapshot.getInputStream(0));
                    final Object deserialized = objectStream.readObject();
                    this.pendingIds = new ArrayList<>((List<Long>) deserialized);
                }
            } catch (IOException | ClassNotFoundException exception) {
                // File has been deleted? Array has changed?
                exception.printStackTrace();
                this.pendingIds = new ArrayList<>(0);
            }

            this.loadPendingMessages(force);
        }

        return this.pendingIds;
    }

    /**
     * Only clears the stored id list; clearMessages empties pendingMessages and deletes the files.
     */
    private boolean clearPendingMessages() {
        if (this.pendingIds.isEmpty()) return true;

        try {
            if (this.diskCache.remove(MESSAGES_PENDING_KEY + SEPARATOR + this.session.getSessionId())) {
                this.pendingIds = new ArrayList<>(0);
                return true;
            }
        } catch (IOException exception) {
            exception.printStackTrace();
        }

        return false;
    }

    /**
     * Collects the file contents of cached messages in message order; the cast relies on isFile
     * meaning the content is a FileContent.
     */
    @NonNull
    public ArrayList<FileContent> getMessageContents() {
        // Copies the list returned by the synchronized getter and iterates the copy, since this
        // method itself is not synchronized.
        final ArrayList<Message> messages = new ArrayList<>(this.getMessages());
        final ArrayList<FileContent> contents = new ArrayList<>(messages.size());

        for (Message message : messages) {
            if (message.isFile()) {
                final FileContent file = (FileContent) message.getContent();
                contents.add(file);
            }
        }

        return contents;
    }

    /**
     * Marks each given message read and makes it the last-read marker when it was unread, then
     * clears that marker from the run of unread messages just before it. Unknown fingerprints are
     * skipped; one failed write makes the result false but the loop goes on.
     */
    public synchronized boolean markMessagesRead(@NonNull List<Long> fingerprints) {
        boolean isSuccess = true;

        for (Long fingerprint : fingerprints) {
            final Message message = this.findMessage(fingerprint);

            if (message == null) continue;

            // Taken before setRead so the marker reflects whether this call is what made the
            // message read.
            final boolean wasUnread = message.isUnread();
            message.setRead(true);
            message.setLastRead(wasUnread);

            if (!this.replaceMessage(message, false)) {
                isSuccess = false;
                continue;
            }

            if (wasUnread) {
                final int messageIndex = this.messageIds.indexOf(fingerprint);
                // Messages before this one in order, reversed below so the walk starts next to it
                // and moves back in time.
                final ArrayList<Message> previousMessages = new ArrayList<>(this.messages.subList(0, messageIndex));

                Collections.reverse(previousMessages);

                // Clear the marker on the preceding unread messages
                final ArrayList<Message> reads = new ArrayList<>(0);
                // Stops at the first message that is not unread; only the contiguous unread run
                // just before the message is cleared.
                for (Message otherMessage : previousMessages) {
                    if (!otherMessage.isUnread()) {
                        break;
                    }

                    if (otherMessage.isLastRead()) {
                        otherMessage.setLastRead(false);
                        reads.add(otherMessage);
                    }
                }

                // Only these neighbours are announced to the dispatcher; the marked message itself
                // is not.
                for (Message otherMessage : reads) {
                    if (this.replaceMessage(otherMessage, false)) {
                        MessageDispatcher.getInstance().notifyMessageUpdated(otherMessage);
                    }
                }
            }
        }

        return isSuccess;
    }

    /**
     * Only one upload can be queued: while uploadId is set this returns false without writing.
     */
    public synchronized boolean setUpload(@NonNull Upload upload) {
        if (this.uploadId == null && this.addUpload(upload)) {
            this.uploadId = upload.getId();
            return true;
        }

        return false;
    }

    /**
     * Updates the URL only for the upload that is queued now, matched by id, and rewrites its
     * entry.
     */
    public synchronized boolean updateUploadUrl(@NonNull Upload sourceUpload, @NonNull URL url) {
        final Upload cachedUpload = this.getUpload();

        if (cachedUpload == null || !sourceUpload.getId().equals(cachedUpload.getId())) {
            return false;
        }

        cachedUpload.setUrl(url);
        return this.addUpload(cachedUpload);
    }

    private boolean addUpload(@NonNull Upload upload) {
        try {
            final DiskLruCache.Editor editor = this.diskCache.edit(UPLOAD_KEY + SEPARATOR + upload.getId());
            if (editor == null) return false;

            final OutputStream outputStream = editor.newOutputStream(0);
            final ObjectOutputStream objectStream = new ObjectOutputStream(outputStream);

            objectStream.writeObject(upload);
            objectStream.close();

            editor.commit();

            return true;
        } catch (IOException exception) {
            exception.printStackTrace();
        }

        return false;
    }

    /**
     * Reads the upload from disk on every call; a missing or unreadable entry also clears
     * uploadId, which frees the slot for setUpload.
     */
    @Nullable
    public synchronized Upload getUpload() {
        if (this.uploadId == null) return null;
        try {
            DiskLruCache.Snapshot snapshot = this.diskCache.get(UPLOAD_KEY + SEPARATOR + this.uploadId);

            // Cache miss
            if (snapshot == null) {
                this.uploadId = null;
                return null;
            }

            final ObjectInputStream objectStream = new ObjectInputStream(snapshot.getInputStream(0));
            final Object deserialized = objectStream.readObject();
            return (Upload) deserialized;
        } catch (IOException | ClassNotFoundException | JsonParseException exception) {
            // File has been deleted?
            exception.printStackTrace();
            this.uploadId = null;
            return null;
        }
    }

    /**
     * Nothing queued counts as success; otherwise uploadId is cleared only if the entry was
     * removed.
     */
    public synchronized boolean clearUpload() {
        if (this.uploadId == null) return true;

        try {
            if (this.diskCache.remove(UPLOAD_KEY + SEPARATOR + this.uploadId)) {
                this.uploadId = null;
                return true;
            }
        } catch (IOException exception) {
            exception.printStackTrace();
        }

        return false;
    }

    /**
     * Orders by timestamp using the sign of the long difference, so large gaps are not truncated:
     * a gap of 5,000,000,000 ms yields 1 instead of an int overflow.
     */
    private static int compareByDate(final Message msg1, final Message msg2) {
        final long diff = msg1.getDate().getTime() - msg2.getDate().getTime();
        return diff > 0 ? 1 : diff < 0 ? -1 : 0;
    }

    /**
     * Goes through getOperator, which may load from disk, and counts a missing cached operator as
     * not current.
     */
    private boolean isOperatorCurrent(@NonNull Operator operator) {
        final Operator cachedOperator = this.getOperator();
        return cachedOperator != null && cachedOperator.equals(operator);
    }

    /**
     * Scans a copy of the loaded messages; messages must already be loaded.
     */
    public synchronized boolean hasUnread() {
        final ArrayList<Message> messages = new ArrayList<>(this.messages);
        for (Message message: messages) {
            if (message.isUnread()) {
                return true;
            }
        }

        return false;
    }

    // Public Helper API

    public static int compareMessages(final Message msg1, final Message msg2) {
        return compareByDate(msg1, msg2);
    }

    /**
     * Creates the cache once, on the first call; later calls ignore the context.
     */
    public static ChatCache getOrCreate(@NonNull Context applicationContext) {
        if (ChatCache.ourInstance == null) {
            ChatCache.ourInstance = new ChatCache(applicationContext);
        }

        return ChatCache.ourInstance;
    }

    /**
     * Splits the cached messages into per-day groups keyed by the date of each group's first
     * message; days are compared with DateUtils.isSameDay against that first date.
     */
    @NonNull
    public TreeMap<Date, ArrayList<Message>> groupMessagesByDate() {
        final ArrayList<Message> messages = new ArrayList<>(this.getMessages());
        final TreeMap<Date, ArrayList<Message>> times = new TreeMap<>();

        // prevDate holds the first date of the open group, not the previous message's date,
        // because same-day messages skip the update below.
        Date prevDate = null;
        ArrayList<Message> prevGroup = null;

        for (Message message : messages) {
            final Date currentDate = message.getDate();

            if (prevDate == null) {
                prevGroup = new ArrayList<>(Collections.singletonList(message));
            } else {
                // Example: 10:00 and 12:00 on one day, then 09:00 the next day give two keys, the
                // first day's 10:00 with two messages and the next day's 09:00 with one.
                if (!DateUtils.isSameDay(prevDate, currentDate)) {
                    times.put(prevDate, prevGroup);
                    prevGroup = new ArrayList<>(Collections.singletonList(message));
                } else {
                    prevGroup.add(message);
                    // Keeps prevDate at the group's first message.
                    continue;
                }
            }

            prevDate = currentDate;
        }

        // The last group is added after the loop, since groups are only stored when the next day
        // begins; with no messages prevDate stays null and the map is empty.
        if (prevDate != null && !times.containsKey(prevDate)) {
            times.put(prevDate, prevGroup);
        }

        return times;
    }
}
