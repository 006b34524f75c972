// Stand-in for Minecraft's CommandSourceStack: it keeps the messages sent to it; the real game is not available here.
package net.minecraft.commands;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;

public class CommandSourceStack {
    public final List<String> successes = new ArrayList<>();
    public final List<String> failures = new ArrayList<>();

    public void sendSuccess(Supplier<Component> message, boolean broadcastToOps) {
        successes.add(message.get().getString());
    }

    public void sendFailure(Component message) {
        failures.add(message.getString());
    }
}
