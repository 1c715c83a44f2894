// Stand-in for the renderer SDK's texture source: holds its targets and hands each drawn frame
// (its output texture) to them.
package project.android.imageprocessing.d;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import project.android.imageprocessing.GLRenderer;
import project.android.imageprocessing.g;

public abstract class b_2 extends GLRenderer {
    protected final List<g> targets = new CopyOnWriteArrayList<>();

    public void addTarget(g target) {
        if (target != null && !targets.contains(target)) {
            targets.add(target);
        }
    }

    public void removeTarget(g target) {
        targets.remove(target);
    }

    public void clearTarget() {
        targets.clear();
    }

    public List<g> getTargets() {
        return targets;
    }

    /** Hands texture to every target, this being the source. */
    protected void handOn(int texture, boolean newData) {
        for (g target : targets) {
            target.newTextureReady(texture, this, newData);
        }
    }
}
