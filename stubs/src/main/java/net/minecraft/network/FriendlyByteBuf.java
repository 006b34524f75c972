// Stand-in for Minecraft's FriendlyByteBuf; the real game is not available here.
package net.minecraft.network;

import java.nio.ByteBuffer;
import java.util.UUID;

import net.minecraft.core.BlockPos;

public final class FriendlyByteBuf {
    /**
     * Fixed at 1024 bytes, readable after flip(); the game's grows and keeps separate read and
     * write indexes.
     */
    private final ByteBuffer buffer = ByteBuffer.allocate(1024);

    public FriendlyByteBuf flip() {
        buffer.flip();
        return this;
    }

    public void writeBoolean(boolean value) {
        buffer.put((byte) (value ? 1 : 0));
    }

    public boolean readBoolean() {
        return buffer.get() != 0;
    }

    public void writeByte(int value) {
        buffer.put((byte) value);
    }

    public short readUnsignedByte() {
        return (short) (buffer.get() & 0xFF);
    }

    public void m_130077_(UUID id) {
        buffer.putLong(id.getMostSignificantBits()).putLong(id.getLeastSignificantBits());
    }

    public UUID m_130259_() {
        return new UUID(buffer.getLong(), buffer.getLong());
    }

    public void m_130064_(BlockPos pos) {
        buffer.putLong(pos.asLong());
    }

    public BlockPos m_130135_() {
        return BlockPos.of(buffer.getLong());
    }
}
