package com.bralelix.wakelockdetector.core;

/**
 * The outcome of root shell commands: success, or what went wrong
 */
public final class CommandResult {
    private final boolean success;
    private final String message;

    /**
     * toString returns message as given, null included
     */
    public CommandResult(boolean success, String message) {
        this.success = success;
        this.message = message;
    }

    /**
     * message is only meaningful where this is false
     */
    public final boolean isSuccess() {
        return success;
    }

    @Override
    public final String toString() {
        return message;
    }
}
