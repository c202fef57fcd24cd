package com.sap.ejb3.model.impl;

import com.sap.ejb3.model.ModelElementIdentity;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Node of the model tree. A node is registered among its parent's children under the unique name
 * of its identity; a name already taken under that parent keeps the first node.
 */
public class TreeNode implements Serializable {

  // writeObject and readObject serialize these three fields, the identity first
  private transient TreeNode parent;

  private transient ModelElementIdentity treeNodeIdentity;

  private transient Map<String, TreeNode> children = new LinkedHashMap<String, TreeNode>();

  public TreeNode(TreeNode _parent, ModelElementIdentity _treeNodeIdentity) {
    treeNodeIdentity = _treeNodeIdentity;
    setParent(_parent);
  }

  public TreeNode getParent() {
    return parent;
  }

  /**
   * Moves this node from the children of its old parent to those of the new one.
   */
  public void setParent(TreeNode _parent) {
    if (parent != null) {
      Iterator<TreeNode> siblings = parent.children.values().iterator();
      while (siblings.hasNext()) {
        if (siblings.next() == this) {
          siblings.remove();
        }
      }
    }
    parent = _parent;
    if (parent != null && !parent.children.containsKey(getUniqueName())) {
      parent.children.put(getUniqueName(), this);
    }
  }

  /**
   * The identity is written and read before the parent and the children: sets of other nodes may
   * hash this node while those are being read.
   */
  private void writeObject(ObjectOutputStream out) throws IOException {
    out.defaultWriteObject();
    out.writeObject(treeNodeIdentity);
    out.writeObject(parent);
    out.writeObject(children);
  }

  @SuppressWarnings("unchecked")
  private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
    in.defaultReadObject();
    treeNodeIdentity = (ModelElementIdentity) in.readObject();
    parent = (TreeNode) in.readObject();
    children = (Map<String, TreeNode>) in.readObject();
  }

  public ModelElementIdentity getTreeNodeIdentity() {
    return treeNodeIdentity;
  }

  /**
   * The node stays registered under its old name; checkIdentities reports that.
   */
  public void setTreeNodeIdentity(ModelElementIdentity _treeNodeIdentity) {
    treeNodeIdentity = _treeNodeIdentity;
  }

  private String getUniqueName() {
    return treeNodeIdentity.getElementUniqueName();
  }

  public TreeNode getChildByUniqueName(String uniqueName) {
    return children.get(uniqueName);
  }

  /**
   * This node's toString indented two spaces a level, then its children one level deeper, each
   * line ended by CRLF.
   */
  public String getStringRepresentation0(int level) {
    StringBuffer result = new StringBuffer();
    for (int i = 0; i < level; i++) {
      result.append("  ");
    }
    result.append(toString()).append("\r\n");
    for (TreeNode child : children.values()) {
      result.append(child.getStringRepresentation0(level + 1));
    }
    return result.toString();
  }

  /**
   * Adds a warning for every node of the subtree that is registered under a name its identity no
   * longer has, or that is held by another parent.
   */
  public void checkIdentities(List<String> warnings) {
    for (Map.Entry<String, TreeNode> entry : children.entrySet()) {
      TreeNode child = entry.getValue();
      String uniqueName = child.getUniqueName();
      if (uniqueName == null ? entry.getKey() != null : !uniqueName.equals(entry.getKey())) {
        warnings.add("Node " + child + " is registered under the name " + entry.getKey() + " in " + this
            + ", but its identity has the name " + uniqueName + ".");
      }
      if (child.getParent() != this) {
        warnings.add("Node " + child + " is registered in " + this + ", but its parent is " + child.getParent() + ".");
      }
      child.checkIdentities(warnings);
    }
  }
}
