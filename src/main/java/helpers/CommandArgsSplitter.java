/*
 * Splits an FFmpeg command line into arguments inside a coroutine, wraps them in a CommandSession,
 * passes that session to FFmpegKitConfig.b and returns it. Spaces separate arguments unless they
 * are inside single or double quotes, and the quote marks themselves are dropped.
 */
package helpers;

import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import kotlin.ResultKt;

import com.arthenica.ffmpegkit.FFmpegKitConfig;

import java.util.ArrayList;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import sessions.CommandSession;

public final class CommandArgsSplitter extends SuspendLambda implements Function2<Object, Object, Object> {

    public final String command;

    public CommandArgsSplitter(String command, Continuation completion)
    {
        super(2, completion);
        this.command = command;
    }

    @Override
    public final Continuation create(Object value, Continuation completion)
    {
        return new CommandArgsSplitter(command, completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2)
    {
        // Builds a fresh instance for the given continuation and runs its body at once, with Unit
        // as input.
        return ((CommandArgsSplitter) create((CoroutineScope) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result)
    {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;

        ResultKt.throwOnFailure(result);
        int key = FFmpegKitConfig.a;

        ArrayList<String> args = new ArrayList<>();
        StringBuilder current = new StringBuilder();

        boolean insideSingleQuote = false;
        boolean insideDoubleQuote = false;

        for (int i = 0; i < command.length(); i++) {
            // The previous character decides whether a quote is escaped; the backslash itself
            // stays in the argument.
            Character prev = i > 0 ? command.charAt(i - 1) : null;
            char c = command.charAt(i);

            // A run of spaces outside quotes never yields an empty argument, because only a
            // non-empty buffer is added.
            if (c == ' ') {
                if (!insideSingleQuote && !insideDoubleQuote) {
                    if (current.length() > 0) {
                        args.add(current.toString());
                        current = new StringBuilder();
                    }
                } else {
                    current.append(c);
                }
            } else if (c == '\'' && (prev == null || prev != '\\')) {
                if (insideSingleQuote) {
                    insideSingleQuote = false;
                } else if (insideDoubleQuote) {
                    current.append(c);
                } else {
                    insideSingleQuote = true;
                }
            } else if (c == '"' && (prev == null || prev != '\\')) {
                if (insideDoubleQuote) {
                    insideDoubleQuote = false;
                } else if (insideSingleQuote) {
                    current.append(c);
                } else {
                    insideDoubleQuote = true;
                }
            } else {
                current.append(c);
            }
        }

        // Flushes the last argument. For example, -i 'my clip.mp4' -y gives -i, my clip.mp4 and
        // -y, while an empty pair of quotes adds nothing.
        if (current.length() > 0) {
            args.add(current.toString());
        }

        CommandSession session = new CommandSession(args.toArray(new String[0]));
        FFmpegKitConfig.b(session);
        return session;
    }
}
