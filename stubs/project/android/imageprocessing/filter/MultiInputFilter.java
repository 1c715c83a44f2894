// Stand-in for the renderer SDK's multi-input filter: no GL. Each registered source has a location;
// location 0 is texture_in, the others go to texture[location - 1]. Once every registered location
// has delivered, the filter draws once and passes the location-0 frame on unchanged. With no
// location registered it takes any source as location 0.
package project.android.imageprocessing.filter;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import project.android.imageprocessing.input.GLTextureOutputRenderer;

public class MultiInputFilter extends BasicFilter {
    protected final List<GLTextureOutputRenderer> filterLocations = new CopyOnWriteArrayList<>();
    protected int[] texture;

    private final boolean[] delivered;

    public MultiInputFilter(int numOfInputs) {
        texture = new int[Math.max(0, numOfInputs - 1)];
        delivered = new boolean[Math.max(1, numOfInputs)];
    }

    public void registerFilterLocation(GLTextureOutputRenderer filter) {
        if (filter != null && !filterLocations.contains(filter)) {
            filterLocations.add(filter);
        }
    }

    public void registerFilterLocation(GLTextureOutputRenderer filter, int location) {
        while (filterLocations.size() <= location) {
            filterLocations.add(null);
        }
        filterLocations.set(location, filter);
    }

    public void clearRegisteredFilterLocations() {
        synchronized (lockObject) {
            filterLocations.clear();
            Arrays.fill(delivered, false);
        }
    }

    @Override
    public void newTextureReady(int texture, GLTextureOutputRenderer source, boolean newData) {
        synchronized (lockObject) {
            int location = filterLocations.isEmpty() ? 0 : filterLocations.indexOf(source);
            if (location < 0 || location >= delivered.length) {
                return;
            }
            if (location == 0) {
                takeInput(texture, source);
            } else {
                this.texture[location - 1] = texture;
            }
            delivered[location] = true;
            int needed = filterLocations.isEmpty() ? 1 : Math.min(delivered.length, filterLocations.size());
            for (int i = 0; i < needed; i++) {
                if (!delivered[i]) return;
            }
            Arrays.fill(delivered, false);
        }
        onDrawFrame();
    }
}
