// Stand-in for Minecraft's ChunkHolder (class_3193): a loaded chunk and its ticket level.
package net.minecraft;

public class class_3193 {
    private final class_1923 pos;
    private int ticketLevel;

    public class_3193(class_1923 pos, int ticketLevel) {
        this.pos = pos;
        this.ticketLevel = ticketLevel;
    }

    /** getPos */
    public class_1923 method_13994() { return pos; }

    /** Stand-in helper: sets the ticket level. */
    public void setTicketLevel(int level) { this.ticketLevel = level; }

    /** getFullStatus, from the ticket level as in the game: 31 and below entity ticking, 32 block ticking, 33 full. */
    public class_3194 method_23271() {
        return ticketLevel <= 31 ? class_3194.field_13877 : ticketLevel == 32 ? class_3194.field_44856
                : ticketLevel == 33 ? class_3194.field_44855 : class_3194.field_19334;
    }
}
