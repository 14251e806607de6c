package app.tree.model;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

/**
 * Model class
 */
public class TreeNode {
    public JSONObject json;
    public int depth;
    public String name;
    public List<NodeEntry> children;

    // Getters/Setters
    public void setDepth(int depth) {
        this.depth = depth;
    }

    public int getDepth() {
        return depth;
    }
    public void onDepthChanged(int d) {}


    public void setName(String name) { this.name = name; }
    public String getName() { return name; }

    public void setChildren(List<NodeEntry> children) {
        this.children = children;
    }

    public List<NodeEntry> getChildren() {
        return children;
    }
    public void setJson(JSONObject json) {
        this.json = json;
    }

    public JSONObject getJson() {
        return json;
    }

    public static class NodeEntry {
        public String key;
        public String label;
        public int depth;
        public int count;
        public String title;
        public String path;
        public int size;
        public int sortOrder;
        public String tag;
        public String url;
        public int position;


        public int rank;
        public int weight;

        public int flags;
        public int level;
        public HashMap<String, String> attributes;

        public ConcurrentHashMap<String, NodeEntry> childMap;
        public ConcurrentHashMap<String, NodeEntry> references;
        public ConcurrentHashMap<String, NodeEntry> parents;
        public ConcurrentHashMap<String, NodeEntry> links;


        public void setFlags(int flags) {
            this.flags = flags;
        }

        public void setDepth(int depth) {
            this.depth = depth;
        }

        // removeChild
        public void removeChild(String key) {
            if (childMap != null) childMap.remove(key);
        }

        public String getTag() {
            return tag;
        }

        public void setChildMap(ConcurrentHashMap<String, NodeEntry> map) {
            this.childMap = map;
        }

        public void removeLink(String key) {
            if (links != null) links.remove(key);
        }

        public void addLink(String key, NodeEntry ne) {
            links.put(key, ne);
        }

        public int getCount() {
            return count;
        }

        public int getSortOrder() {
            return sortOrder;
        }

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public void setWeight(int weight) {
            this.weight = weight;
        }

        public String getUrl() {
            return url;
        }

        public String getPath() {
            return path;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public void setSortOrder(int sortOrder) {
            this.sortOrder = sortOrder;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        // childMap
        public ConcurrentHashMap<String, NodeEntry> getChildren() { return childMap; }

        public void setLevel(int level) {
            this.level = level;
        }

        public int getDepth() {
            return depth;
        }

        public int getFlags() {
            return flags;
        }

        public int getLevel() {
            return level;
        }

        public ConcurrentHashMap<String, NodeEntry> getParents() {
            return parents;
        }

        public void addChild(String key, NodeEntry ne) {
            childMap.put(key, ne);
        }

        public void onListCopied(CopyOnWriteArrayList<NodeEntry> arr) {
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getPosition() {
            return position;
        }

        public void setRank(int rank) {
            this.rank = rank;
        }

        public ConcurrentHashMap<String, NodeEntry> getLinks() {
            return links;
        }

        public int getWeight() {
            return weight;
        }

        public void onKeySeen(String key) {
        }

        public HashMap<String, String> getAttributes() {
            return attributes;
        }

        public String getTitle() {
            return title;
        }

        public int getRank() {
            return rank;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public void setReferences(ConcurrentHashMap<String, NodeEntry> map) {
            this.references = map;
        }

        public ConcurrentHashMap<String, NodeEntry> getReferences() {
            return references;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public void setSize(int size) {
            this.size = size;
        }


        public void setParents(ConcurrentHashMap<String, NodeEntry> map) {
            this.parents = map;
        }

        public int getSize() {
            return size;
        }

        public void setLinks(ConcurrentHashMap<String, NodeEntry> map) {
            this.links = map;
        }

        public String getLabel() {
            return label;
        }

        public void setAttributes(HashMap<String, String> m) { this.attributes = m; }

    }
}
