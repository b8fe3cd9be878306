/*
 * Turns single mouse presses on the lens header view into expand actions. The view maps the
 * pressed point to an entry index, and the header model's orientation decides whether that index
 * drives the IndexExpandAction (orientation 1) or the LevelExpandAction (orientation 2). Pressing
 * the entry that is already selected sets the action to -1 instead, and the action is executed in
 * both cases.
 */
package com.melriro.swing.lens;

import com.melriro.app.HierarchicalParallelModel;
import com.melriro.app.HierarchicalParallelView;
import com.melriro.app.action.IndexExpandAction;
import com.melriro.app.action.LevelExpandAction;
import com.melriro.app.lens.LensHeaderModel;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

public class SwingLensHeaderController {
    private SwingLensHeaderView lensHeaderView;
    private LensHeaderModel lensHeaderModel;

    private HierarchicalParallelModel hierarchicalParallelModel;
    private HierarchicalParallelView hierarchicalParallelView;

    public SwingLensHeaderController(final SwingLensHeaderView lensHeaderView,
                                     final LensHeaderModel lensHeaderModel,
                                     final HierarchicalParallelModel hierarchicalParallelModel,
                                     final HierarchicalParallelView hierarchicalParallelView,
                                     final IndexExpandAction indexExpandAction,
                                     final LevelExpandAction levelExpandAction) {
        this.lensHeaderView = lensHeaderView;
        this.lensHeaderModel = lensHeaderModel;

        this.hierarchicalParallelModel = hierarchicalParallelModel;
        this.hierarchicalParallelView = hierarchicalParallelView;

        lensHeaderView.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                // A quick second press reports a click count of 2 and is ignored, so a
                // double-click selects an entry once instead of selecting and then clearing it.
                if (e.getClickCount() == 1) {
                    // The index from the view is used unchanged and compared with the action's
                    // current value to choose between selecting and clearing.
                    int index = lensHeaderView.getIndex(e.getX(), e.getY());

                    // a second click on the expanded entry collapses it again
                    switch (lensHeaderModel.getOrientation()) {
                        // Orientation values other than 1 and 2 match no case, so the press runs
                        // no action.
                        case 1:
                            if (indexExpandAction.getIndex() != index) {
                                indexExpandAction.setIndex(index);
                            }
                            else {
                                indexExpandAction.setIndex(-1);
                            }
                            // Inside the anonymous listener, this is the MouseAdapter, not the
                            // controller, so the adapter is what execute receives.
                            indexExpandAction.execute(this);
                            break;
                        case 2:
                            if (levelExpandAction.getLevel() != index) {
                                levelExpandAction.setLevel(index);
                            }
                            else {
                                levelExpandAction.setLevel(-1);
                            }
                            levelExpandAction.execute(this);
                            break;
                    }

                }
            }
        });
    }


}
