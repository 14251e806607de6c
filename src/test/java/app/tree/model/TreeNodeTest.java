/*
 * Checks that a TreeNode.NodeEntry adds and removes children and links by key in separate maps.
 */
package app.tree.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.ConcurrentHashMap;

import org.junit.Test;

public class TreeNodeTest {

    @Test
    public void childrenAndLinksAreAddedAndRemovedByKey() {
        TreeNode.NodeEntry root = new TreeNode.NodeEntry();
        TreeNode.NodeEntry child = new TreeNode.NodeEntry();
        // Removing from a new entry, before any map is set, must not throw.
        root.removeChild("c");
        root.removeLink("c");
        // Maps are given explicitly before anything is added.
        root.setChildMap(new ConcurrentHashMap<>());
        root.setLinks(new ConcurrentHashMap<>());
        root.addChild("c", child);
        root.addLink("l", child);
        assertEquals(child, root.getChildren().get("c"));
        root.removeChild("c");
        root.removeLink("l");
        // Each map is emptied by removing its own key: "c" for children and "l" for links.
        assertTrue(root.getChildren().isEmpty() && root.getLinks().isEmpty());
    }
}
