/*
 * Stores named branches of pipeline nodes for a stage type. Builder.branch registers a name and
 * returns an empty NodeList for the caller to fill. build packs the collected map into a Node for
 * the given BranchStage subclass. init expects that map as its single argument and keeps it for
 * getBranches.
 */
package com.bykv.vk.openvk.preload.pipeline;

import com.bykv.vk.openvk.preload.pipeline.listener.Listener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BranchStage<IN, OUT> extends Stage<IN, OUT> {
    private Map<String, NodeList> branches;

    BranchStage() {
    }

    final Map<String, NodeList> getBranches() {
        return branches;
    }

    /**
     * A branch counts as terminal only when its last node has type SinkNode. An empty list returns
     * false before any index is read.
     */
    static boolean isTerminal(List<Node> nodes) {
        if (nodes.isEmpty()) {
            return false;
        }
        return nodes.get(nodes.size() - 1).type == SinkNode.class;
    }

    @Override
    protected final void init(Object... args) {
        super.init(args);

        // A wrong argument count or a null argument raises IllegalStateException, which the catch
        // does not intercept. An argument that is not a Map fails the cast and is rethrown as
        // IllegalArgumentException. Key and value types are not checked at runtime.
        try {
            if (args == null || args.length != 1 || args[0] == null) {
                throw new IllegalStateException("args error");
            }
            branches = (Map<String, NodeList>) args[0];
        } catch (ClassCastException classCastException) {
            throw new IllegalArgumentException(classCastException);
        }
    }

    public static final class NodeList {
        List<Node> nodes = new ArrayList<>();

        public final NodeList addNode(Node node) {
            nodes.add(node);
            return this;
        }

        public final NodeList addNodes(List<Node> nodes) {
            this.nodes.addAll(nodes);
            return this;
        }
    }


    public static final class Builder {
        private Map<String, NodeList> branches = new HashMap<>();
        private Listener listener;
        public final NodeList branch(String branchName) {
            // Each name can be used once per builder; repeating it throws rather than replacing
            // the earlier list.
            if (branches.containsKey(branchName)) {
                throw new IllegalArgumentException("duplicated branch name");
            }
            NodeList nodeList = new NodeList();
            branches.put(branchName, nodeList);
            return nodeList;
        }

        public final Node build(Class<? extends BranchStage> cls) {
            return Node.NodeBuilder.builder().type(cls).branches(branches).listener(listener).build();
        }
    }
}
