package helpers;

import app.live.functions.TwoArgFunction;

import coroutines.CoroutineScope;

import utils.CoroutineUtils;

import com.arthenica.ffmpegkit.FFmpegKitConfig;

import java.util.ArrayList;

import lang.Unit;

import continuations.Continuation2;

import app.coroutine.CoroutineSingletons;

import lambdas.SuspendLambda;

import sessions.CommandSession;

public final class CommandArgsSplitter extends SuspendLambda implements TwoArgFunction {

    public final String command;

    public CommandArgsSplitter(String command, Continuation2 completion)
    {
        super(2, completion);
        this.command = command;
    }

    @Override
    public final Continuation2 create(Object value, Continuation2 completion)
    {
        return new CommandArgsSplitter(command, completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2)
    {
        return ((CommandArgsSplitter) create((CoroutineScope) p1, (Continuation2) p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result)
    {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;

        CoroutineUtils.throwOnFailure(result);
        int key = FFmpegKitConfig.a;

        ArrayList<String> args = new ArrayList<>();
        StringBuilder current = new StringBuilder();

        boolean insideSingleQuote = false;
        boolean insideDoubleQuote = false;

        for (int i = 0; i < command.length(); i++) {
            Character prev = i > 0 ? command.charAt(i - 1) : null;
            char c = command.charAt(i);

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

        if (current.length() > 0) {
            args.add(current.toString());
        }

        CommandSession session = new CommandSession(args.toArray(new String[0]));
        FFmpegKitConfig.b(session);
        return session;
    }
}
