// Stand-in for Minecraft's VertexConsumer: it keeps the names of the model parts drawn into it; the real game is not available here.
package com.mojang.blaze3d.vertex;

import java.util.ArrayList;
import java.util.List;

public class VertexConsumer {
    public final List<String> parts = new ArrayList<>();
}
