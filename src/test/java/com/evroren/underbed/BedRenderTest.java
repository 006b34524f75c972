/*
 * Checks that hiding changes only the hidden player's own bed: after a sneaking use of FOOT, a
 * rendered frame draws both halves of that bed with only their main part, while a second bed keeps
 * its legs. Pressing space after a tick brings the legs back.
 */
package com.evroren.underbed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.entity.BedBlockEntity;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class BedRenderTest {
    private static final List<String> WITH_LEGS = List.of("main", "left_leg", "right_leg");
    /**
     * The second bed has its foot five blocks east of FOOT, and placeBed also puts its head one
     * block north.
     */
    private static final BlockPos OTHER_BED = new BlockPos(5, 64, 0);

    @TempDir
    Path gameDirectory;

    private static List<String> drawn(Map<BlockPos, VertexConsumer> beds, BlockPos pos) {
        return beds.get(pos).parts;
    }

    @Test
    void onlyTheBedThePlayerHidesUnderLosesItsLegs() {
        Minecraft game = TestGame.start(gameDirectory);
        TestGame.placeBed(game.server.overworld, OTHER_BED);
        TestGame.sneakUse(game, TestGame.FOOT);

        Map<BlockPos, VertexConsumer> beds = game.renderFrame().beds();
        assertEquals(List.of("main"), drawn(beds, TestGame.FOOT));
        assertEquals(List.of("main"), drawn(beds, TestGame.FOOT.relative(Direction.NORTH)));
        assertEquals(WITH_LEGS, drawn(beds, OTHER_BED));
        assertEquals(WITH_LEGS, drawn(beds, OTHER_BED.relative(Direction.NORTH)));
        BedBlockEntity item = new BedBlockEntity(TestGame.FOOT, game.f_91073_.getBlockState(TestGame.FOOT), null);
        // Six parts, main and both legs twice, show that renderBed still draws the legs for a lone
        // BedBlockEntity at the hidden bed's own position.
        assertEquals(List.of("main", "left_leg", "right_leg", "main", "left_leg", "right_leg"), game.renderBed(item).parts);

        game.tick();
        TestGame.pressSpace(game);
        assertEquals(WITH_LEGS, drawn(game.renderFrame().beds(), TestGame.FOOT));
    }
}
