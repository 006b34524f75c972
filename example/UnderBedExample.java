// Plays UnderBed on the stand-in game host and prints what each step did; it does the host's part only.
import com.evroren.underbed.HidingState;
import com.evroren.underbed.UnderBedMod;
import com.evroren.underbed.client.ClientHidingState;
import com.evroren.underbed.client.ClientNoiseState;

import de.maxhenkel.voicechat.Voicechat;

import java.nio.file.Path;
import java.util.stream.Collectors;

import net.minecraft.client.Minecraft;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.animal.Cow;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BedBlock;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.properties.BedPart;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.fml.ModLoader;
import org.lwjgl.glfw.GLFW;

/**
 * Runs one scripted session from main; report reads the static game and player, so it must not run
 * before main has assigned both.
 */
public final class UnderBedExample {
    private static Minecraft game;
    private static ServerPlayer player;

    public static void main(String[] args) {
        // Loaded before Minecraft.start, since building the server creates its Commands, which
        // posts RegisterCommandsEvent once; a command handler added later would not get it.
        ModLoader.load(UnderBedMod.class);
        Voicechat voicechat = Voicechat.load();
        game = Minecraft.start(Path.of("run"));
        player = game.connection;
        Level level = game.server.overworld;
        // Lays a 49 by 49 stone floor at y 63, from -24 to 24 on both axes, so beds and mobs
        // placed at y 64 stand on it.
        for (int x = -24; x <= 24; x++) {
            for (int z = -24; z <= 24; z++) level.setBlock(new BlockPos(x, 63, z), Blocks.STONE.defaultBlockState());
        }
        BlockPos foot = placeBed(level, new BlockPos(0, 64, 0));
        // A second bed five blocks east, which the frame printout marks as another bed.
        BlockPos otherBed = placeBed(level, new BlockPos(5, 64, 0));
        player.teleportTo(1.5D, 64.0D, 0.5D);
        report("The player stands beside the bed at " + foot);

        game.press(GLFW.GLFW_KEY_LEFT_SHIFT);
        // This tick is needed between press and click: Minecraft.tick copies the held key into
        // Input and then onto the local and server players' sneak flags, so the click arrives as a
        // sneaking one.
        game.tick();
        game.useItemOn(foot, InteractionHand.MAIN_HAND);
        game.release(GLFW.GLFW_KEY_LEFT_SHIFT);
        report("Sneak and right-click the bed");

        player.teleportTo(3.0D, 64.0D, 3.0D);
        game.press(GLFW.GLFW_KEY_W);
        // Input.tick sets the forward value to 1.0 while W is held, before
        // MovementInputUpdateEvent is posted, so the printed value is what that event's listeners
        // left.
        for (int i = 0; i < 20; i++) game.tick();
        report("Pushed away and walking (W held) for 20 ticks; forward input on the client = "
                + game.f_91074_.f_108618_.f_108567_);

        Minecraft.Frame frame = game.renderFrame();
        System.out.println("Frame: the player is drawn at scale " + frame.players().get(player.getUUID()).scale().x);
        // Both halves of the second bed share x 5 (its head is at z -1), so the x test marks each
        // of them.
        frame.beds().forEach((pos, parts) -> System.out.println("  bed " + (pos.getX() == otherBed.getX() ? "(another bed) " : "")
                + level.getBlockState(pos).getValue(BedBlock.PART) + " at " + pos + " draws " + parts.parts));

        // No tick follows: key() posts InputEvent.Key at once, and report reads the result right
        // after.
        game.press(GLFW.GLFW_KEY_SPACE);
        game.release(GLFW.GLFW_KEY_SPACE);
        report("Press Space");

        game.press(GLFW.GLFW_KEY_LEFT_SHIFT);
        game.tick();
        game.useItemOn(foot, InteractionHand.MAIN_HAND);
        game.release(GLFW.GLFW_KEY_LEFT_SHIFT);
        game.tick();
        report("Hide again");

        // The zombie stands six blocks east and the cow six blocks west of the bed foot's centre;
        // cowStart keeps the cow's place for the distance printed at the end.
        Zombie zombie = spawn(new Zombie(level), 6.5D, 0.5D);
        Cow cow = spawn(new Cow(level), -5.5D, 0.5D);
        Vec3 cowStart = cow.m_20182_();
        zombie.setTarget(player);
        // Both calls go through events: setTarget keeps the target only if LivingChangeTargetEvent
        // is not canceled, and the 3.0 hit fails if LivingAttackEvent or LivingHurtEvent is
        // canceled; health starts at 20.
        boolean hurt = zombie.doHurtTarget(player);
        System.out.println("A zombie takes the hidden player as target: " + zombie.getTarget()
                + "; its hit lands: " + hurt + "; health " + player.getHealth());
        System.out.println("A fall still hurts: " + player.hurt(new DamageSource(null), 1.0F) + "; health " + player.getHealth());

        for (String line : new String[] {"/noise 3", "/noise 11"}) {
            // A fresh source per line keeps each command's messages apart.
            CommandSourceStack source = new CommandSourceStack();
            game.server.getCommands().performPrefixedCommand(source, line);
            System.out.println(line + " -> " + source.successes + source.failures);
        }

        short[] loud = new short[Voicechat.FRAME_SIZE];
        // One frame of a 440 Hz sine at amplitude 12000, inside the short range, sample i being
        // 12000·sin(2π·440·i / SAMPLE_RATE).
        for (int i = 0; i < loud.length; i++) loud[i] = (short) (12000 * Math.sin(2 * Math.PI * 440 * i / Voicechat.SAMPLE_RATE));
        for (int i = 0; i < 10; i++) {
            voicechat.speak(player, loud);
            game.tick();
        }
        System.out.println("The player shouts: noise level on the client " + ClientNoiseState.getLevel()
                + " of threshold " + ClientNoiseState.getThreshold());
        // Each fill is {x1, y1, x2, y2, colour}; %08X prints the colour as eight hex digits so the
        // alpha byte shows.
        System.out.println("Noise meter rectangles (x1, y1, x2, y2, colour): " + game.renderFrame().gui().fills.stream()
                .map(fill -> String.format("(%d, %d, %d, %d, %08X)", fill[0], fill[1], fill[2], fill[3], fill[4]))
                .collect(Collectors.joining(" ")));

        // Shouts for at most 200 ticks, stopping once the client no longer reports the player
        // hiding.
        for (int tick = 0; tick < 200 && ClientHidingState.isHiding(player.getUUID()); tick++) {
            voicechat.speak(player, loud);
            game.tick();
        }
        System.out.println("The zombie went to " + zombie.m_20182_() + "; the bed foot is now " + describe(level, foot));
        System.out.printf("The cow fled to %s, %.1f blocks from where it stood%n", cow.m_20182_(), cow.m_20182_().m_82554_(cowStart));
        report("After shouting");
    }

    /**
     * Puts the foot at the given position and the head one block north, both facing north.
     */
    private static BlockPos placeBed(Level level, BlockPos foot) {
        level.setBlock(foot, Blocks.RED_BED.defaultBlockState().setValue(BedBlock.FACING, Direction.NORTH));
        level.setBlock(foot.relative(Direction.NORTH), Blocks.RED_BED.defaultBlockState()
                .setValue(BedBlock.FACING, Direction.NORTH).setValue(BedBlock.PART, BedPart.HEAD));
        return foot;
    }

    /**
     * The position is set before adding, so the mob joins its level already standing on the floor.
     */
    private static <T extends Mob> T spawn(T mob, double x, double z) {
        mob.m_6034_(x, 64.0D, z);
        mob.level().addFreshEntity(mob);
        return mob;
    }

    private static String describe(Level level, BlockPos pos) {
        return level.getBlockState(pos).getBlock() instanceof BedBlock ? "a bed" : "gone";
    }

    /**
     * Prints the hiding flag on both sides, so a step that leaves server and client disagreeing
     * shows up.
     */
    private static void report(String step) {
        System.out.println("== " + step);
        System.out.println("   action bar: " + player.getActionBarText());
        System.out.printf("   position %s, pose %s, hitbox %.2f x %.2f, eye height %.2f%n", player.m_20182_(), player.getPose(),
                player.m_20191_().getXsize(), player.m_20191_().getYsize(), player.getEyeHeight());
        System.out.println("   hiding on the server: " + HidingState.isHiding(player)
                + ", on the client: " + ClientHidingState.isHiding(player.getUUID())
                + " (client pose " + game.f_91074_.getPose() + ")");
    }
}
