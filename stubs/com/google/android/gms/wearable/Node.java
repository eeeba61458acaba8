// Stand-in for the Wearable data layer's Node (members a, b, c as the product calls them).
package com.google.android.gms.wearable;

public final class Node {

    private final String id;
    private final String displayName;

    Node(String id, String displayName) {
        this.id = id;
        this.displayName = displayName;
    }

    /** The node's id. */
    public String a() {
        return id;
    }

    /** The node's display name. */
    public String b() {
        return displayName;
    }

    /** Whether the node is directly connected; every node of the stand-in is. */
    public boolean c() {
        return true;
    }

    @Override
    public String toString() {
        return "Node{" + displayName + "}";
    }
}
