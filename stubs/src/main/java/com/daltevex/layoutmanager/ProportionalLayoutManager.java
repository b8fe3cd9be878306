// Stand-in for the maker's framework (daltevex): lays children out in a row or a column by constraint.
package com.daltevex.layoutmanager;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.util.HashMap;
import java.util.Map;

/**
 * Lays the visible children out along one axis in the order they were added. Each child's size
 * along the axis comes from its {@link ProportionalConstraint}; the surplus is shared by weight.
 * Across the axis every child fills the container. Margins and the container's insets are kept.
 * A child added without a proportional constraint counts as relative.
 */
public abstract class ProportionalLayoutManager implements LayoutManager2 {
  private final boolean horizontal;
  private final Map<Component, ProportionalConstraint> constraints = new HashMap<>();

  protected ProportionalLayoutManager(boolean horizontal) {
    this.horizontal = horizontal;
  }

  @Override
  public void addLayoutComponent(Component comp, Object constraint) {
    constraints.put(comp, constraint instanceof ProportionalConstraint
        ? (ProportionalConstraint) constraint : new RelativeProportionalConstraint());
  }

  @Override
  public void addLayoutComponent(String name, Component comp) {
    addLayoutComponent(comp, null);
  }

  @Override
  public void removeLayoutComponent(Component comp) {
    constraints.remove(comp);
  }

  private ProportionalConstraint getConstraint(Component comp) {
    ProportionalConstraint c = constraints.get(comp);
    return c != null ? c : new RelativeProportionalConstraint();
  }

  private int before(ProportionalConstraint c) {
    return horizontal ? c.left : c.top;
  }

  private int along(ProportionalConstraint c) {
    return horizontal ? c.left + c.right : c.top + c.bottom;
  }

  private int across(ProportionalConstraint c) {
    return horizontal ? c.top + c.bottom : c.left + c.right;
  }

  private Dimension layoutSize(Container parent, int request) {
    synchronized (parent.getTreeLock()) {
      int sum = 0;
      int max = 0;
      for (Component child : parent.getComponents()) {
        if (child.isVisible()) {
          ProportionalConstraint c = getConstraint(child);
          sum += c.getSize(child, horizontal, request) + along(c);
          Dimension d = request == ProportionalConstraint.REQUEST_MINIMUM ? child.getMinimumSize() : child.getPreferredSize();
          max = Math.max(max, ProportionalConstraint.extent(d, !horizontal) + across(c));
        }
      }
      Insets in = parent.getInsets();
      return horizontal
          ? new Dimension(sum + in.left + in.right, max + in.top + in.bottom)
          : new Dimension(max + in.left + in.right, sum + in.top + in.bottom);
    }
  }

  @Override
  public Dimension minimumLayoutSize(Container parent) {
    return layoutSize(parent, ProportionalConstraint.REQUEST_MINIMUM);
  }

  @Override
  public Dimension preferredLayoutSize(Container parent) {
    return layoutSize(parent, ProportionalConstraint.REQUEST_PREFERRED);
  }

  @Override
  public Dimension maximumLayoutSize(Container target) {
    return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
  }

  @Override
  public void layoutContainer(Container parent) {
    synchronized (parent.getTreeLock()) {
      Insets in = parent.getInsets();
      int start = horizontal ? in.left : in.top;
      int crossStart = horizontal ? in.top : in.left;
      int space = horizontal ? parent.getWidth() - in.left - in.right : parent.getHeight() - in.top - in.bottom;
      int crossSpace = horizontal ? parent.getHeight() - in.top - in.bottom : parent.getWidth() - in.left - in.right;

      Component[] children = parent.getComponents();
      ProportionalConstraint[] cs = new ProportionalConstraint[children.length];
      int[] sizes = new int[children.length];
      int used = 0;
      int totalWeight = 0;
      int shrinkable = 0;
      for (int i = 0; i < children.length; i++) {
        if (children[i].isVisible()) {
          cs[i] = getConstraint(children[i]);
          sizes[i] = cs[i].getSize(children[i], horizontal, ProportionalConstraint.REQUEST_LAYOUT);
          used += sizes[i] + along(cs[i]);
          totalWeight += Math.max(cs[i].getWeight(), 0);
          if (cs[i].isShrinkable()) {
            shrinkable += sizes[i];
          }
        }
      }

      int surplus = space - used;
      if (surplus > 0 && totalWeight > 0) {
        share(cs, sizes, surplus, totalWeight, false);
      } else if (surplus < 0 && shrinkable > 0) {
        share(cs, sizes, Math.max(surplus, -shrinkable), shrinkable, true);
      }

      int pos = start;
      for (int i = 0; i < children.length; i++) {
        if (cs[i] != null) {
          ProportionalConstraint c = cs[i];
          pos += before(c);
          int crossPos = crossStart + (horizontal ? c.top : c.left);
          int crossSize = Math.max(crossSpace - across(c), 0);
          if (horizontal) {
            children[i].setBounds(pos, crossPos, sizes[i], crossSize);
          } else {
            children[i].setBounds(crossPos, pos, crossSize, sizes[i]);
          }
          pos += sizes[i] + along(c) - before(c);
        }
      }
    }
  }

  /**
   * Adds {@code amount} to the sizes in proportion to the weights (or, when shrinking, to the
   * base sizes of the shrinkable children), rounding so that the parts add up exactly.
   */
  private static void share(ProportionalConstraint[] cs, int[] sizes, int amount, int total, boolean shrink) {
    long cumulative = 0;
    int given = 0;
    for (int i = 0; i < cs.length; i++) {
      if (cs[i] != null) {
        int part = shrink ? (cs[i].isShrinkable() ? sizes[i] : 0) : Math.max(cs[i].getWeight(), 0);
        if (part > 0) {
          cumulative += part;
          int upTo = (int) Math.round((double) amount * cumulative / total);
          sizes[i] += upTo - given;
          given = upTo;
        }
      }
    }
  }

  @Override
  public float getLayoutAlignmentX(Container target) {
    return 0.5f;
  }

  @Override
  public float getLayoutAlignmentY(Container target) {
    return 0.5f;
  }

  @Override
  public void invalidateLayout(Container target) {
  }
}
