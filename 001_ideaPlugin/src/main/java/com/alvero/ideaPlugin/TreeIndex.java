package com.alvero.ideaPlugin;

import com.alvero.am.e;
import com.alvero.w.k;

import java.util.ArrayList;
import java.util.HashMap;

import org.jetbrains.annotations.NotNull;

/**
 * Keeps parent-child links in insertion order, with a null parent marking a root. Nodes are map
 * keys, so T needs consistent equals and hashCode.
 */
public final class TreeIndex<T> {

  private final HashMap<T,ArrayList<T>> childrenByParent = new HashMap<>();
  private final ArrayList<T> roots = new ArrayList<>();
  private final ArrayList<T> all = new ArrayList<>();

  public void add(T parent, T child){
    all.add(child);
    if(parent==null){
      roots.add(child);
    } else{
      ArrayList<T> children = childrenByParent.computeIfAbsent(parent, (p) -> {
        return new ArrayList<>();
      });
      children.add(child);
    }
  }

  /**
   * 1-based position among all added children, roots included; for example, 3 means the third add
   * call.
   */
  private T getByIndex(int i){
    return all.get(i-1);
  }

  // indices are 1-based: the first picks a root, each next one a child of the previous node
  private T resolve(@NotNull int[] indices){
    if(indices.length<=0){
      e.ayl();
    }
    T node = roots.get(indices[0]-1);
    for(int i=1;i<indices.length;i++){
      ArrayList<T> children = childrenByParent.get(node);
      node = children.get(indices[i]-1);
    }
    return node;
  }

  public T find(String indexExpression){
    int[] indices = k.fA(indexExpression);
    T result = null;
    try{
      result = resolve(indices);
    } catch(Exception ignored){
    }
    // Multi-index paths return null on failure, with no flat fallback.
    if(indices.length>1){
      return result;
    }
    int index = indices[0];
    // Index 1 yields the first root, or null when there are no roots.
    if(index==1){
      return result;
    }
    if(result==null){
      // a single index that is not a root falls back to the flat list of all added objects
      result = getByIndex(index);
    }
    return result;
  }
}
