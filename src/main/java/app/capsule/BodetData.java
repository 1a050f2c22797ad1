/*
 * Turns a raw scoreboard frame into a timer string, a period number and a two-team score, using a
 * list of BodetMessage layouts. Both constructors run the same steps: keep the first 20 bytes as
 * chars, match the two chars at indexes 4 and 5 against each layout's message, drop the layout's
 * offset chars from the front, then read fields at the layout's positions in what remains. The
 * second constructor first restores fields from decoded input, and write$Self writes them back
 * out. The parse then overwrites any restored value that it sets.
 */
package app.capsule;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.Serializable;
import kotlin.collections.CollectionsKt;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.internal.ArrayListSerializer;
import kotlinx.serialization.internal.ByteArraySerializer;
import kotlinx.serialization.internal.IntSerializer;
import kotlinx.serialization.internal.SerializationConstructorMarker;
import kotlinx.serialization.internal.StringSerializer;
import logging.Log2;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlin.text.StringsKt;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

/**
 * Decodes a Bodet frame: the message code is read from characters 4 and 5, and the matching
 * BodetMessage layout gives the positions of the timer, period and score characters.
 */
@Serializable
public final class BodetData {

    public static final String EXTRA_NAME = "BODET_DATA";
    public static final String INTENT = "BODET";
    public static final int $stable;

    /**
     * The raw frame as given; it is kept and serialized whole, but parsing reads at most its first
     * 20 bytes.
     */
    private final byte[] byteArray;
    /**
     * Stays null unless the matching layout lists seconds or minutes positions; otherwise holds
     * "minutes:seconds" or "00:seconds".
     */
    private String timer;
    private Score score;
    private Integer period;
    private final List<BodetMessage> bodetMessagesModels;

    /**
     * Precondition: byteArray has at least six bytes, since indexes 4 and 5 are read without a
     * size check, so a shorter frame throws IndexOutOfBoundsException.
     */
    public BodetData(byte[] byteArray, List<BodetMessage> bodetMessagesModels) {
        this.byteArray = byteArray;
        this.bodetMessagesModels = bodetMessagesModels;

        List<Character> messageContentList = new ArrayList<>();

        int index = 0;
        for (byte b : byteArray) {

            // Each byte is cast straight to a char with no charset decoding, so one byte always
            // yields one char.
            char character = (char) b;
            // Bytes past the 20th are skipped, but the loop still walks the whole array.
            if (index < 20) {
                messageContentList.add(character);
            }
            index++;
        }

        // Get message value
        String message = messageContentList.get(4).toString() + messageContentList.get(5).toString();
        Log2.logger.debug("MESSAGE NUMBER : " + message);

        BodetMessage bodetMessage = null;
        Iterator<BodetMessage> iterator = this.bodetMessagesModels.iterator();
        // isFound turns true only once both team scores are parsed, so the error below is logged
        // whenever no score is built, even when a layout matched and set the timer or period.
        boolean isFound = false;
        // The first layout whose message equals the code wins, and later layouts with the same
        // code are ignored.
        while (iterator.hasNext()) {
            BodetMessage candidate = iterator.next();
            if (Objects.equals(candidate.getMessage(), message)) {
                bodetMessage = candidate;
                break;
            }
        }

        // Message found
        if (bodetMessage != null) {

            // Removes exactly offset chars from the front: offset 3 runs the loop with from = 1,
            // 2, 3 and drops three, while offset 0 or less drops none. An offset larger than the
            // kept list throws. After this, every layout position counts from the first char still
            // kept.
            int from = 1;
            int to = bodetMessage.getOffset();
            if (from <= to) {
                do {
                    messageContentList.remove(0);
                } while (from++ != to);
            }

            Log2.logger.debug("MESSAGE ARRAY AFTER CLEAN : " + messageContentList);

            if (bodetMessage.getPeriod() != null) {
                int position = bodetMessage.getPeriod();
                // The period char is fetched with no bounds check, unlike getCharsFromIndex; '2'
                // gives period 2, while a blank or non-digit char leaves period null.
                this.period = StringsKt.toIntOrNull(parseIntOrEmpty(messageContentList.get(position)));
            }

            String minutes = null;
            String seconds = null;
            if (bodetMessage.getSeconds() != null) {
                // Joining an empty list yields "", not null, so seconds is non-null whenever the
                // layout lists seconds positions, even if all of them are out of range.
                seconds = parseIntOrEmptyArray(getCharsFromIndex(bodetMessage.getSeconds(),messageContentList));
            }

            if (bodetMessage.getMinutes() != null) {
                //10th of second exists
                if (!containsTenthOfSeconds(messageContentList)) {
                    minutes = parseIntOrEmptyArray(getCharsFromIndex(bodetMessage.getMinutes(),messageContentList));
                }else{
                    seconds = parseIntOrEmptyArray(getCharsFromIndex(bodetMessage.getMinutes(),messageContentList));
                }
            }

            // Example: minutes text "12" and seconds text "34" give "12:34", while a frame with
            // 'D' or a layout without minutes gives "00:" plus the seconds text. If the minutes
            // positions are all out of range, minutes is "" and the timer starts with ":".
            if (seconds != null) {
                this.timer = "00:" + seconds;
                if (minutes != null) {
                    this.timer = minutes + ":" + seconds;
                }
            }

            String scoreA = null;
            String scoreB = null;

            if (bodetMessage.getScoreTeamA() != null) {
                List<Character> scoreChar = getCharsFromIndex(bodetMessage.getScoreTeamA(), messageContentList);
                scoreA = parseIntOrEmptyArray(scoreChar);
            }

            if (bodetMessage.getScoreTeamB() != null) {
                List<Character> scoreChar = getCharsFromIndex(bodetMessage.getScoreTeamB(), messageContentList);
                scoreB = parseIntOrEmptyArray(scoreChar);
            }

            // Both sides must be present to build a score; a side whose text is not a valid int,
            // such as an empty string, becomes 0.
            if (scoreA != null && scoreB != null) {
                Score newScore = new Score();
                Integer valueA = StringsKt.toIntOrNull(scoreA);
                newScore.getCurrent().setScoreA(valueA != null ? valueA : 0);
                Integer valueB = StringsKt.toIntOrNull(scoreB);
                newScore.getCurrent().setScoreB(valueB != null ? valueB : 0);
                this.score = newScore;
                isFound = true;
            }
        }
        if (!isFound) {
            Log2.logger.error("This message is not supported (" + message + ").");
        }
    }

    /**
     * Decoding constructor: seen0 has one bit per element in declaration order. Bit values 1 and 2
     * (byteArray and bodetMessagesModels) must both be set, or a missing-field exception is
     * thrown. Values 4, 8 and 16 mark timer, score and period.
     */
    public BodetData(int seen0, byte[] byteArray, List<BodetMessage> bodetMessagesModels, String timer, Score score, Integer period, SerializationConstructorMarker serializationConstructorMarker) {
        if (3 != (seen0 & 3)) {
            PluginExceptionsKt.throwMissingFieldException(seen0, 3, app.capsule.BodetDataObjectSerializer.INSTANCE.getDescriptor());
            throw null;
        }
        this.byteArray = byteArray;
        this.bodetMessagesModels = bodetMessagesModels;
        // An absent optional field becomes null. Decoded values survive only where the parse below
        // does not assign that field.
        if ((seen0 & 4) == 0) {
            this.timer = null;
        } else {
            this.timer = timer;
        }
        if ((seen0 & 8) == 0) {
            this.score = null;
        } else {
            this.score = score;
        }
        if ((seen0 & 16) == 0) {
            this.period = null;
        } else {
            this.period = period;
        }

        // The same parse as the first constructor; a change to one must be copied to the other to
        // keep decoded and freshly built objects consistent.
        List<Character> messageContentList = new ArrayList<>();

        int index = 0;
        for (byte b : byteArray) {

            char character = (char) b;
            if (index < 20) {
                messageContentList.add(character);
            }
            index++;
        }

        // Get message value
        String message = messageContentList.get(4).toString() + messageContentList.get(5).toString();
        Log2.logger.debug("MESSAGE NUMBER : " + message);

        BodetMessage bodetMessage = null;
        Iterator<BodetMessage> iterator = this.bodetMessagesModels.iterator();
        boolean isFound = false;
        while (iterator.hasNext()) {
            BodetMessage candidate = iterator.next();
            if (Objects.equals(candidate.getMessage(), message)) {
                bodetMessage = candidate;
                break;
            }
        }

        // Message found
        if (bodetMessage != null) {

            int from = 1;
            int to = bodetMessage.getOffset();
            if (from <= to) {
                do {
                    messageContentList.remove(0);
                } while (from++ != to);
            }

            Log2.logger.debug("MESSAGE ARRAY AFTER CLEAN : " + messageContentList);

            if (bodetMessage.getPeriod() != null) {
                int position = bodetMessage.getPeriod();
                this.period = StringsKt.toIntOrNull(parseIntOrEmpty(messageContentList.get(position)));
            }

            String minutes = null;
            String seconds = null;
            if (bodetMessage.getSeconds() != null) {
                seconds = parseIntOrEmptyArray(getCharsFromIndex(bodetMessage.getSeconds(),messageContentList));
            }

            if (bodetMessage.getMinutes() != null) {
                //10th of second exists
                if (!containsTenthOfSeconds(messageContentList)) {
                    minutes = parseIntOrEmptyArray(getCharsFromIndex(bodetMessage.getMinutes(),messageContentList));
                }else{
                    seconds = parseIntOrEmptyArray(getCharsFromIndex(bodetMessage.getMinutes(),messageContentList));
                }
            }

            if (seconds != null) {
                this.timer = "00:" + seconds;
                if (minutes != null) {
                    this.timer = minutes + ":" + seconds;
                }
            }

            String scoreA = null;
            String scoreB = null;

            if (bodetMessage.getScoreTeamA() != null) {
                List<Character> scoreChar = getCharsFromIndex(bodetMessage.getScoreTeamA(), messageContentList);
                scoreA = parseIntOrEmptyArray(scoreChar);
            }

            if (bodetMessage.getScoreTeamB() != null) {
                List<Character> scoreChar = getCharsFromIndex(bodetMessage.getScoreTeamB(), messageContentList);
                scoreB = parseIntOrEmptyArray(scoreChar);
            }

            if (scoreA != null && scoreB != null) {
                Score newScore = new Score();
                Integer valueA = StringsKt.toIntOrNull(scoreA);
                newScore.getCurrent().setScoreA(valueA != null ? valueA : 0);
                Integer valueB = StringsKt.toIntOrNull(scoreB);
                newScore.getCurrent().setScoreB(valueB != null ? valueB : 0);
                this.score = newScore;
                isFound = true;
            }
        }
        if (!isFound) {
            Log2.logger.error("This message is not supported (" + message + ").");
        }
    }

    /**
     * Searches the whole kept list, not one fixed position, so a 'D' in any field switches the
     * timer layout.
     */
    private boolean containsTenthOfSeconds(List<Character> list) {
        return list.contains('D');
    }

    /**
     * Returns chars in the order the positions are listed and silently drops any position at or
     * beyond the list size. For example, positions [1, 5] on a 3-char list return only the char at
     * 1. A negative position throws.
     */
    private List<Character> getCharsFromIndex(List<Integer> positions, List<Character> list) {
        List<Character> chars = new ArrayList<>();
        Iterator iterator = positions.iterator();
        while (iterator.hasNext()) {
            int position = ((Number) iterator.next()).intValue();
            if (position < list.size()) {
                chars.add(list.get(position));
            }
        }
        return chars;
    }

    /**
     * Returns the char as a one-char string with surrounding whitespace trimmed, so ' ' becomes ""
     * and '7' stays "7".
     */
    private String parseIntOrEmpty(char intChar) {
        return StringsKt.trim(String.valueOf(intChar)).toString();
    }

    /**
     * Joins with no separator, prefix or postfix; limit -1 means no truncation, so the "..."
     * marker is never used. Each char is mapped through CharToTrimmedString.
     */
    private String parseIntOrEmptyArray(List<Character> arrayOfInt) {
        return CollectionsKt.joinToString(arrayOfInt, "", "", "", -1, "...", CharToTrimmedString.INSTANCE);
    }

    /**
     * Elements 0 and 1 are always written. Timer, score and period are written only when non-null,
     * or when the format asks to encode defaults, which matches the seen bits the decoding
     * constructor checks.
     */
    public static final void write$Self$app_rallaraRelease(BodetData self, CompositeEncoder output, SerialDescriptor serialDesc) {
        KSerializer[] childSerializers = $childSerializers;
        output.encodeSerializableElement(serialDesc, 0, ByteArraySerializer.INSTANCE, self.byteArray);
        output.encodeSerializableElement(serialDesc, 1, childSerializers[1], self.bodetMessagesModels);
        if (output.shouldEncodeElementDefault(serialDesc, 2) || self.timer != null) {
            output.encodeNullableSerializableElement(serialDesc, 2, StringSerializer.INSTANCE, self.timer);
        }
        if (output.shouldEncodeElementDefault(serialDesc, 3) || self.score != null) {
            output.encodeNullableSerializableElement(serialDesc, 3, Score.Companion.serializer(), self.score);
        }
        if (output.shouldEncodeElementDefault(serialDesc, 4) || self.period != null) {
            output.encodeNullableSerializableElement(serialDesc, 4, IntSerializer.INSTANCE, self.period);
        }
    }

    /**
     * Only index 1 needs a stored serializer, a list of BodetMessage; the null slots belong to
     * elements whose serializers write$Self names directly.
     */
    static final KSerializer[] $childSerializers = new KSerializer[]{null, new ArrayListSerializer(BodetMessage.Companion.serializer()), null, null, null};
    public static final BodetDataCompanion Companion = new BodetDataCompanion(null);

    public final List<BodetMessage> getBodetMessagesModels() {
        return this.bodetMessagesModels;
    }

    public final byte[] getByteArray() {
        return this.byteArray;
    }

    public final Integer getPeriod() {
        return this.period;
    }

    public final Score getScore() {
        return this.score;
    }

    public final String getTimer() {
        return this.timer;
    }

    public final void setPeriod(Integer period) {
        this.period = period;
    }

    public final void setScore(Score score) {
        this.score = score;
    }

    public final void setTimer(String timer) {
        this.timer = timer;
    }

    static {
        $stable = 8;
    }
}
