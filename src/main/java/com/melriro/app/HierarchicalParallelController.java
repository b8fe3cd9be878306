package com.melriro.app;

/**
 * Marker for the controller that turns user input on a {@link HierarchicalParallelView}
 * into probing, selection and zooming.
 */
public interface HierarchicalParallelController {
}
