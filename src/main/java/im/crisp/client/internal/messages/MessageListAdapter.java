/*
 * Turns chat messages grouped by day into a flat list of RecyclerView rows, and binds each row to
 * a view holder chosen by message type. buildRows walks the date-ordered map once. It makes a date
 * header for each ordinary group and one row per message, and indexes the rows by message id.
 * getItemCount, getItemViewType and onBindViewHolder all read that same map and row list, so the
 * two must be rebuilt together, as reload does. Every change callback reloads the whole list from
 * ChatCache and redraws it. The adapter also starts and stops animation holders with the
 * RecyclerView, and hands a picker listener to the identity row once that row is on screen.
 */
package im.crisp.client.internal.messages;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import im.crisp.client.R;
import im.crisp.client.internal.cache.ChatCache;
import im.crisp.client.internal.content.AnimationContent;
import im.crisp.client.internal.content.AudioContent;
import im.crisp.client.internal.content.FieldContent;
import im.crisp.client.internal.content.FileContent;
import im.crisp.client.internal.content.PickerContent;
import im.crisp.client.internal.content.TextContent;
import im.crisp.client.internal.data.ChatMessage;
import im.crisp.client.internal.data.IdentityPrompt;
import im.crisp.client.internal.data.Operator;
import im.crisp.client.internal.dispatch.MessageDispatcher;
import im.crisp.client.internal.utils.ViewUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public final class MessageListAdapter extends RecyclerView.Adapter {

    /**
     * Row kinds. getItemViewType passes the ordinal to RecyclerView and onCreateViewHolder maps it
     * back through values(), so each constant needs a matching case there.
     */
    public enum ItemViewType {
        DATE,
        MESSAGE_ANIMATION,
        MESSAGE_AUDIO,
        MESSAGE_FIELD,
        MESSAGE_FILE,
        MESSAGE_IDENTITY,
        MESSAGE_IMAGE,
        MESSAGE_PICKER,
        MESSAGE_TEXT,
        MESSAGE_TYPING;

        /**
         * Picks the row kind from the message type and refines two types. A FILE becomes an image
         * row or a file row by the content's isImage flag. A PICKER with id -10002 becomes the
         * identity row. Any other type is a text row unless its id is -10003, which gives the
         * typing row. The FILE branch casts the content to FileContent, so FILE messages must
         * carry that content.
         */
        @NonNull
        private static ItemViewType fromMessage(@NonNull ChatMessage message) {
            ItemViewType viewType;
            switch (message.getType()) {
                case FIELD:
                    viewType = MESSAGE_FIELD;
                    break;
                case FILE:
                    if (((FileContent) message.getContent()).isImage()) {
                        viewType = MESSAGE_IMAGE;
                    } else {
                        viewType = MESSAGE_FILE;
                    }
                    break;
                case ANIMATION:
                    viewType = MESSAGE_ANIMATION;
                    break;
                case AUDIO:
                    viewType = MESSAGE_AUDIO;
                    break;
                case PICKER:
                    if (message.getId() == -10002L) {
                        viewType = MESSAGE_IDENTITY;
                    } else {
                        viewType = MESSAGE_PICKER;
                    }
                    break;
                default:
                    if (message.getId() == -10003L) {
                        viewType = MESSAGE_TYPING;
                    } else {
                        viewType = MESSAGE_TEXT;
                    }
            }
            return viewType;
        }
    }

    /**
     * Position record for one list row. groupIndex is the date group's index in the map's key
     * order. itemIndex is the message's index inside that group, or -1 for date rows. position is
     * the row's index in rows, or -1 for the date rows of special groups, which are never shown.
     */
    public static final class RowItem {
        private final ItemViewType viewType;
        private final int groupIndex;
        private final int itemIndex;
        private final int position;

        public static int getGroupIndex(@NonNull RowItem item) {
            return item.groupIndex;
        }

        public static int getItemIndex(@NonNull RowItem item) {
            return item.itemIndex;
        }

        @NonNull
        public static RowItem forDate(int row, int position) {
            return newDateRow(row, position);
        }

        @NonNull
        private static RowItem newDateRow(int index, int position) {
            return new RowItem(ItemViewType.DATE, index, -1, position);
        }

        @NonNull
        public static RowItem forMessage(@NonNull ChatMessage message, int row, int col, int position) {
            return newMessageRow(message, row, col, position);
        }

        @NonNull
        private static RowItem newMessageRow(@NonNull ChatMessage message, int row, int col, int position) {
            return new RowItem(ItemViewType.fromMessage(message), row, col, position);
        }

        private RowItem(@NonNull ItemViewType viewType, int row, int col, int position) {
            this.viewType = viewType;
            this.groupIndex = row;
            this.itemIndex = col;
            this.position = position;
        }

        @NonNull
        public static ItemViewType getViewType(@NonNull RowItem item) {
            return item.viewType;
        }

        public static int getPosition(@NonNull RowItem item) {
            return item.position;
        }
    }

    /**
     * Messages grouped under their day, iterated in ascending Date order. The group indices stored
     * in RowItem refer to this order, so this map is only replaced together with a call to
     * buildRows.
     */
    @NonNull
    private TreeMap<Date, ArrayList<ChatMessage>> messagesByDate;

    @NonNull
    private ArrayList<RowItem> rows;

    /**
     * Row lookup by message id, rebuilt by buildRows. If an id repeats, only the last row put is
     * kept.
     */
    @Nullable
    private TreeMap<Long, RowItem> messageRows;

    /**
     * Every animation holder created since the last detach, kept so all of them can be started or
     * stopped together.
     */
    @Nullable
    private ArrayList<AnimationViewHolder> animationHolders = new ArrayList<AnimationViewHolder>();

    /**
     * Date row for each group key, including the unshown rows of special dates.
     */
    @Nullable
    private TreeMap<Date, RowItem> dateRows;

    /**
     * The identity row's holder while it is attached to the window, otherwise null.
     */
    @Nullable
    private IdentityViewHolder identityHolder;
    /**
     * Listener waiting for an identity row to attach. onViewAttachedToWindow hands it over and
     * clears it.
     */
    @Nullable
    private IdentityPrompt.PickerListener pendingListener;

    public MessageListAdapter(@NonNull TreeMap<Date, ArrayList<ChatMessage>> messagesByDate) {
        super();

        this.messagesByDate = messagesByDate;
        // Rows must exist before RecyclerView first asks for counts or view types.
        buildRows();
    }

    /**
     * The message itself is unused; any change rebuilds every row.
     */
    public void onMessageReceived(@NonNull ChatMessage message) {
        reload();
    }

    public void onMessageSent(@NonNull ChatMessage message) {
        reload();
    }

    /**
     * Counts from the map rather than from rows: one header per ordinary group plus every message,
     * with no header for special dates. This matches rows.size() as long as rows were built from
     * the current map. For example, a normal day with two messages plus a special group with one
     * message gives 1 + 2 + 1 = 4.
     */
    @Override
    public int getItemCount() {
        int totalCount = 0;

        for (Map.Entry<Date, ArrayList<ChatMessage>> entry : messagesByDate.entrySet()) {
            if (entry.getKey().compareTo(ViewUtils.SPECIAL_DATE_1) == 0 ||
                    entry.getKey().compareTo(ViewUtils.SPECIAL_DATE_2) == 0) {
                // Special date
                totalCount += entry.getValue().size();
                continue;
            }

            totalCount++; // Date row
            totalCount += entry.getValue().size();
        }

        return totalCount;
    }

    @Override
    public int getItemViewType(int position) {
        // onCreateViewHolder decodes this ordinal back into an ItemViewType.
        return RowItem.getViewType(rows.get(position)).ordinal();
    }

    /**
     * Returns the row position of the message with id -10002, or -1 when no such message is
     * listed.
     */
    public int getIdentityPosition() {
        RowItem row = messageRows.get(-10002L);
        return row != null ? RowItem.getPosition(row) : -1;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        // Resumes the animations of holders that were already created.
        setAnimationsActive(true);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof DateViewHolder) {
            // The group index selects the key by its place in the TreeMap key order, which is the
            // same order buildRows used.
            Date timestamp = (Date) messagesByDate.keySet().toArray()[RowItem.getGroupIndex(rows.get(position))];
            ((DateViewHolder) viewHolder).bind(timestamp);
        } else {
            RowItem row = rows.get(position);
            // Resolves the message in two steps: the group key from the group index, then the
            // message by its index inside that group.
            ChatMessage message = messagesByDate.get(messagesByDate.keySet().toArray()[RowItem.getGroupIndex(row)]).get(RowItem.getItemIndex(row));

            MessageViewHolder messageViewHolder = (MessageViewHolder) viewHolder;

            messageViewHolder.bindOrigin(message.getOrigin());

            // The sender is the message's user when an operator sent it, the default operator for
            // automated messages, and null for the visitor's own messages. A null sender binds
            // delivery and read state instead of operator state.
            final Operator operator;

            if (message.isFromOperator()) {
                operator = Operator.fromUser(message.getUser());
            } else if (message.isAutomated()) {
                operator = Operator.getDefault();
            } else {
                operator = null;
            }

            if (operator != null) {
                messageViewHolder.bindOperator(operator);
                messageViewHolder.bindOperatorState(message.isFailed(), message.isSending());
            } else {
                messageViewHolder.bindVisitorState(message.isDelivered(), message.isRead(), message.isFailed(), message.isSending());
            }

            messageViewHolder.bindTimestamp(message.getTimestamp());
            messageViewHolder.bindStyle(message.getStyle());

            // The click listener is replaced on every bind, so a recycled view never keeps the
            // previous message.
            viewHolder.itemView.setOnClickListener(new ItemClickListener(message, operator, 1));

            // Binds content by holder class. Each branch casts the content to the type its view
            // kind was chosen for in fromMessage.
            if (viewHolder instanceof MessageTextViewHolder) {
                MessageTextViewHolder messageTextViewHolder = (MessageTextViewHolder) viewHolder;
                messageTextViewHolder.bindText(((TextContent) message.getContent()).getText());
                messageTextViewHolder.bindPreviews(message.getPreviews());
            } else if (viewHolder instanceof AnimationViewHolder) {
                ((AnimationViewHolder) viewHolder).bind((AnimationContent) message.getContent());
            } else if (viewHolder instanceof AudioViewHolder) {
                ((AudioViewHolder) viewHolder).bind((AudioContent) message.getContent());
            } else if (viewHolder instanceof FieldViewHolder) {
                ((FieldViewHolder) viewHolder).bind((FieldContent) message.getContent(), message.getId());
            } else if (viewHolder instanceof FileViewHolder) {
                ((FileViewHolder) viewHolder).bind((FileContent) message.getContent());
            } else if (viewHolder instanceof IdentityViewHolder) {
                ((IdentityViewHolder) viewHolder).bind((PickerContent) message.getContent(), message.getId());
            } else if (viewHolder instanceof ImageViewHolder) {
                ((ImageViewHolder) viewHolder).bind(((FileContent) message.getContent()).getUrl());
                // Only image rows get a long click, which downloads the file. Image holders are
                // only reused for image rows, so the listener always matches the row.
                viewHolder.itemView.setOnLongClickListener(view -> handleLongClick(message, view));
            } else if (viewHolder instanceof PickerMessageViewHolder) {
                ((PickerMessageViewHolder) viewHolder).bind((PickerContent) message.getContent(), message.getId());
            } else if (viewHolder instanceof TypingViewHolder) {
                ((TypingViewHolder) viewHolder).startAnimation();
            }
        }
    }

    /**
     * Each kind inflates the shared message row, fills its ViewStub placeholder with a layout for
     * that kind, then builds the holder. Animation and image stubs get new LinearLayout params
     * with fixed margins, and images also get a fixed size. Field stubs are set to match the
     * parent width. These params are set before inflate because ViewStub applies its layout params
     * to the inflated view. The method is synchronized, as onDetachedFromRecyclerView is, because
     * both touch animationHolders.
     */
    @NonNull
    @Override
    public synchronized RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;

        switch (ItemViewType.values()[viewType]) {
            case DATE:
                viewHolder = new DateViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.crisp_row_message_date, parent, false));
                break;

            case MESSAGE_TEXT:
                View textMainContent = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.crisp_row_message_content, parent, false);

                // Inflate content-specific stub
                ViewStub textSubContent = textMainContent.findViewById(R.id.crisp_message_content_placeholder);
                textSubContent.setLayoutResource(R.layout.crisp_message_content_text);
                textSubContent.inflate();

                viewHolder = new MessageTextViewHolder(textMainContent);
                break;

            case MESSAGE_ANIMATION:
                View animationContainer = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.crisp_row_message_content, parent, false);
                ViewStub animationContent = animationContainer.findViewById(R.id.crisp_message_content_placeholder);

                ViewGroup.MarginLayoutParams animationParams =
                        new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT);
                animationParams.setMargins(AnimationViewHolder.MARGIN_H, AnimationViewHolder.MARGIN_V,
                        AnimationViewHolder.MARGIN_H, AnimationViewHolder.MARGIN_V);

                animationContent.setLayoutParams(animationParams);
                animationContent.setLayoutResource(R.layout.crisp_message_content_animation);
                animationContent.inflate();

                viewHolder = new AnimationViewHolder(animationContainer);
                // Registered here so that attaching or detaching the whole list can start or stop
                // this holder's animation.
                animationHolders.add((AnimationViewHolder) viewHolder);
                break;

            case MESSAGE_AUDIO:
                View audioContainer = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.crisp_row_message_content, parent, false);
                ViewStub audioContent = audioContainer.findViewById(R.id.crisp_message_content_placeholder);
                audioContent.setLayoutResource(R.layout.crisp_message_content_audio);
                audioContent.inflate();

                viewHolder = new AudioViewHolder(audioContainer);
                break;

            case MESSAGE_FIELD:
                View fieldContainer = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.crisp_row_message_content, parent, false);
                ViewStub fieldContent = fieldContainer.findViewById(R.id.crisp_message_content_placeholder);

                fieldContent.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                fieldContent.setLayoutResource(R.layout.crisp_message_content_field);
                fieldContent.inflate();

                viewHolder = new FieldViewHolder(fieldContainer);
                break;

            case MESSAGE_FILE:
                View fileContainer = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.crisp_row_message_content, parent, false);
                ViewStub fileContent = fileContainer.findViewById(R.id.crisp_message_content_placeholder);
                fileContent.setLayoutResource(R.layout.crisp_message_content_file);
                fileContent.inflate();

                viewHolder = new FileViewHolder(fileContainer);
                break;

            case MESSAGE_IMAGE:
                View imageContent = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.crisp_row_message_content, parent, false);
                ViewStub imagePlaceholder = imageContent.findViewById(R.id.crisp_message_content_placeholder);

                ViewGroup.MarginLayoutParams imageParams =
                        new LinearLayout.LayoutParams(ImageViewHolder.WIDTH,
                                ImageViewHolder.HEIGHT);
                imageParams.setMargins(ImageViewHolder.MARGIN_H, ImageViewHolder.MARGIN_V,
                        ImageViewHolder.MARGIN_H, ImageViewHolder.MARGIN_V);

                imagePlaceholder.setLayoutParams(imageParams);
                imagePlaceholder.setLayoutResource(R.layout.crisp_message_content_image);
                imagePlaceholder.inflate();

                viewHolder = new ImageViewHolder(imageContent);
                break;

            case MESSAGE_IDENTITY:
                View identityContent = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.crisp_row_message_content, parent, false);
                ViewStub identityPlaceholder = identityContent.findViewById(R.id.crisp_message_content_placeholder);
                identityPlaceholder.setLayoutResource(R.layout.crisp_message_content_identity);
                identityPlaceholder.inflate();

                viewHolder = new IdentityViewHolder(identityContent);
                break;

            case MESSAGE_PICKER:
                View pickerContent = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.crisp_row_message_content, parent, false);
                ViewStub pickerPlaceholder = pickerContent.findViewById(R.id.crisp_message_content_placeholder);
                pickerPlaceholder.setLayoutResource(R.layout.crisp_message_content_picker);
                pickerPlaceholder.inflate();

                viewHolder = new PickerMessageViewHolder(pickerContent);
                break;

            case MESSAGE_TYPING:
                View typingContent = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.crisp_row_message_content, parent, false);
                ViewStub typingPlaceholder = typingContent.findViewById(R.id.crisp_message_content_placeholder);
                typingPlaceholder.setLayoutResource(R.layout.crisp_message_content_typing);
                typingPlaceholder.inflate();

                viewHolder = new TypingViewHolder(typingContent);
                break;
        }

        return viewHolder;
    }

    /**
     * Stops every animation and forgets those holders; holders created afterwards are tracked in
     * the new list.
     */
    @Override
    public synchronized void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        setAnimationsActive(false);
        animationHolders = new ArrayList<>();
    }

    /**
     * An identity holder that attaches becomes the current one and takes any listener that arrived
     * while no identity row was attached. Animation holders resume as they come into view.
     */
    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        if (holder instanceof IdentityViewHolder) {
            identityHolder = (IdentityViewHolder) holder;
            if (pendingListener != null) {
                identityHolder.setListener(pendingListener);
                pendingListener = null;
            }
        } else if (holder instanceof AnimationViewHolder) {
            ((AnimationViewHolder) holder).startAnimation();
        }
    }

    /**
     * Clearing the reference makes setPendingListener store its listener until an identity row
     * attaches again.
     */
    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        if (holder instanceof IdentityViewHolder) {
            identityHolder = null;
        } else if (holder instanceof AnimationViewHolder) {
            ((AnimationViewHolder) holder).stopAnimation();
        }
    }

    /**
     * Like the other change callbacks, adds, updates and deletes ignore their argument and reload
     * everything.
     */
    public void onMessageAdded(@NonNull ChatMessage message) {
        reload();
    }

    public void onMessageUpdated(@NonNull ChatMessage message) {
        reload();
    }

    public void onMessageDeleted(@NonNull ChatMessage message) {
        reload();
    }

    /**
     * Public entry point that retries a message from a click; the rules are in handleMessageClick.
     */
    public static void onMessageClick(@NonNull ChatMessage message, @Nullable Operator operator,
                                      @NonNull View view) {
        handleMessageClick(message, operator, view);
    }

    private void setAnimationsActive(boolean activeFlag) {
        for (AnimationViewHolder animationHolder : animationHolders) {
            if (activeFlag) {
                animationHolder.startAnimation();
            } else {
                animationHolder.stopAnimation();
            }
        }
    }

    /**
     * Always consumes the long click. The view argument is not read.
     */
    private static boolean handleLongClick(@NonNull ChatMessage message, @NonNull View view) {
        MessageDispatcher.getInstance().downloadFile((FileContent) message.getContent());
        return true;
    }

    /**
     * Acts only on a message that failed and is not already being sent again. An operator or
     * automated message is updated with its id and current content; a visitor message is resent.
     * Any other click does nothing.
     */
    private static void handleMessageClick(@NonNull ChatMessage message, @Nullable Operator operator,
                                           @NonNull View view) {
        if (message.isFailed() && !message.isSending()) {
            if (operator != null) {
                MessageDispatcher.getInstance().updateMessage(message.getId(), message.getContent());
            } else {
                MessageDispatcher.getInstance().resendMessage(message);
            }
        }
    }

    /**
     * Rebuilds rows, dateRows and messageRows from messagesByDate. globalIndex grows only when a
     * row is added to rows, so each stored position equals that row's index in rows. A group keyed
     * by a special date gets a date RowItem at position -1, recorded in dateRows but not shown.
     * Example, in map order: a normal day with two messages, then a special group with one
     * message, yields date(0,-1,pos 0), message(0,0,pos 1), message(0,1,pos 2), message(1,0,pos
     * 3).
     */
    private void buildRows() {
        rows = new ArrayList<>();
        dateRows = new TreeMap<>();
        messageRows = new TreeMap<>();

        int row = 0;
        int globalIndex = 0;

        for (Map.Entry<Date, ArrayList<ChatMessage>> messageGroup : messagesByDate.entrySet()) {
            RowItem dateRow;
            if (messageGroup.getKey().compareTo(ViewUtils.SPECIAL_DATE_1) == 0 ||
                    messageGroup.getKey().compareTo(ViewUtils.SPECIAL_DATE_2) == 0) {
                dateRow = RowItem.forDate(row, -1);
            } else {
                dateRow = RowItem.forDate(row, globalIndex);
                rows.add(dateRow);
                globalIndex++;
            }

            dateRows.put(messageGroup.getKey(), dateRow);

            int col = 0;

            for (ChatMessage message : messageGroup.getValue()) {
                RowItem messageRow = RowItem.forMessage(message, row, col, globalIndex);
                rows.add(messageRow);
                messageRows.put(message.getId(), messageRow);

                col++;
                globalIndex++;
            }

            // row counts every group, whether or not its header is shown, so it matches the key
            // index that onBindViewHolder uses.
            row++;
        }
    }

    /**
     * Replaces the grouping with a fresh one from ChatCache, then rebuilds rows from it before
     * notifying. This way RecyclerView never sees counts and rows that come from different maps.
     * The raw cast requires the cache's result to be a TreeMap.
     */
    private void reload() {
        // Reload grouped messages from cache
        messagesByDate = (TreeMap) ChatCache.getInstance().groupMessagesByDate();

        // Build rows
        buildRows();

        // Reload UI
        notifyDataSetChanged();
    }

    /**
     * The ids are unused. The full reload binds isRead again for every visitor message.
     */
    public void onMessagesRead(@NonNull List<Long> messageIds) {
        reload();
    }


    /**
     * Sets the listener on the attached identity row at once, otherwise stores it until
     * onViewAttachedToWindow sees an identity row. A newer call made before then replaces the
     * stored listener.
     */
    public void setPendingListener(@Nullable IdentityPrompt.PickerListener listener) {
        if (identityHolder != null) {
            identityHolder.setListener(listener);
        } else {
            pendingListener = listener;
        }
    }
}
