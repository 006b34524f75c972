// Stand-in for Brigadier's CommandSyntaxException; the real library is not available here.
package com.mojang.brigadier.exceptions;

public class CommandSyntaxException extends Exception {
    /**
     * Takes a plain message, unlike Brigadier's type-and-Message constructor.
     */
    public CommandSyntaxException(String message) {
        super(message);
    }
}
