/*
 * Holds one player's server-side settings: display name, loaded-chunk view flags, share and chat
 * preferences, and three string sets. The full constructor copies the array and every collection
 * it is given, so later changes to the arguments do not reach the record. Getters hand out the
 * live sets, and nothing here marks PlayerData dirty after a change.
 */
package journeymap.common.nbt.model;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The mod's per-player server settings: an operator's loaded-chunk overlay tiers (on unless
 * toggled off), share preferences, blocked share senders and hidden global items.
 */
public class PlayerDTO {
    private final String uuid;
    private String displayName;
    /** Full, entity, block, inaccessible. */
    private final boolean[] viewChunk;
    private boolean acceptShares;
    private boolean chatNotificationsEnabled;
    private final Set<String> blockedSenders;
    private final Set<String> disabledGlobalWaypointIds;
    private final Set<String> disabledGlobalGroupIds;

    public PlayerDTO(String uuid, String displayName) {
        // Defaults: all view flags on, shares accepted, chat notifications on, nothing blocked or
        // hidden.
        this(uuid, displayName, new boolean[]{true, true, true, true}, true, true, Set.of(), Set.of(), Set.of());
    }

    public PlayerDTO(String uuid, String displayName, boolean[] viewChunk, boolean acceptShares, boolean chatNotificationsEnabled,
                     Collection<String> blockedSenders, Collection<String> disabledGlobalWaypointIds, Collection<String> disabledGlobalGroupIds) {
        this.uuid = uuid;
        this.displayName = displayName;
        this.viewChunk = viewChunk.clone();
        this.acceptShares = acceptShares;
        this.chatNotificationsEnabled = chatNotificationsEnabled;
        // LinkedHashSet drops duplicate ids but keeps first-seen order, which the codec's
        // List.copyOf writes back out. It also makes the sets mutable even when given Set.of().
        this.blockedSenders = new LinkedHashSet<>(blockedSenders);
        this.disabledGlobalWaypointIds = new LinkedHashSet<>(disabledGlobalWaypointIds);
        this.disabledGlobalGroupIds = new LinkedHashSet<>(disabledGlobalGroupIds);
    }

    public String getUuid() { return uuid; }
    public String getDisplayName() { return displayName; }
    public void setDisplayName(String displayName) { this.displayName = displayName; }

    public boolean viewChunkFull() { return viewChunk[0]; }
    public boolean viewChunkEntity() { return viewChunk[1]; }
    public boolean viewChunkBlock() { return viewChunk[2]; }
    public boolean viewChunkInaccessible() { return viewChunk[3]; }

    public boolean isAcceptShares() { return acceptShares; }
    public void setAcceptShares(boolean acceptShares) { this.acceptShares = acceptShares; }
    public boolean isChatNotificationsEnabled() { return chatNotificationsEnabled; }
    public void setChatNotificationsEnabled(boolean enabled) { this.chatNotificationsEnabled = enabled; }

    /**
     * Returns the live set; the add and remove methods below act on this same set.
     */
    public Collection<String> getBlockedSenders() { return blockedSenders; }
    public void addBlockedSender(String uuid) { blockedSenders.add(uuid); }
    public void removeBlockedSender(String uuid) { blockedSenders.remove(uuid); }

    public Set<String> getDisabledGlobalWaypointIds() { return disabledGlobalWaypointIds; }
    public Set<String> getDisabledGlobalGroupIds() { return disabledGlobalGroupIds; }
    public void addDisabledGlobalWaypointId(String id) { disabledGlobalWaypointIds.add(id); }
    public void removeDisabledGlobalWaypointId(String id) { disabledGlobalWaypointIds.remove(id); }
    public void addDisabledGlobalGroupId(String id) { disabledGlobalGroupIds.add(id); }
    public void removeDisabledGlobalGroupId(String id) { disabledGlobalGroupIds.remove(id); }
}
