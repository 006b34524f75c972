/*
 * Registers a /noise command that takes one integer and stores it as the detection threshold
 * through NoiseConfig. Values outside 0 to 10 get a failure message and change nothing.
 */
package com.evroren.underbed;

import com.mojang.brigadier.arguments.IntegerArgumentType;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraftforge.event.RegisterCommandsEvent;

public final class NoiseCommands {
    private NoiseCommands() {
    }

    public static void register(RegisterCommandsEvent event) {
        event.getDispatcher().register(Commands.literal("noise")
                .then(Commands.argument("nivel", IntegerArgumentType.integer())
                        .executes(context -> setThreshold(
                                context.getSource(),
                                IntegerArgumentType.getInteger(context, "nivel")
                        ))));
    }

    /**
     * The 0 to 10 range matches the bounds NoiseConfig defines; Brigadier treats 1 as success and
     * 0 as failure.
     */
    private static int setThreshold(CommandSourceStack source, int level) {
        if (level < 0 || level > 10) {
            source.sendFailure(Component.translatable("message.underbed.noise.invalid"));
            return 0;
        }

        NoiseConfig.setThreshold(level);
        // The true argument also broadcasts the change to server operators.
        source.sendSuccess(() -> Component.translatable("message.underbed.noise.set", level),
                true);
        return 1;
    }
}
