// Stand-in for the Wearable data layer's shrunk com.google.android.gms.wearable.t, the result of
// asking for the connected nodes (b: the nodes).
package com.google.android.gms.wearable;

import java.util.Collections;
import java.util.List;

public final class t {

    private final List<Node> nodes;

    t(List<Node> nodes) {
        this.nodes = Collections.unmodifiableList(nodes);
    }

    public List<Node> b() {
        return nodes;
    }
}
