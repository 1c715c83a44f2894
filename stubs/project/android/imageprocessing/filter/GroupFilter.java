// Stand-in for the renderer SDK's filter group: no GL. A frame from outside goes to the initial
// filters; a frame coming back from a terminal filter is the group's output, handed on unchanged to
// the group's targets, the group taking the terminal filter's size until one is set.
package project.android.imageprocessing.filter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import project.android.imageprocessing.input.GLTextureOutputRenderer;

public class GroupFilter extends BasicFilter {
    protected final List<BasicFilter> initialFilters = new CopyOnWriteArrayList<>();
    protected final List<BasicFilter> terminalFilters = new CopyOnWriteArrayList<>();
    private final List<BasicFilter> innerFilters = new CopyOnWriteArrayList<>();

    public void registerInitialFilter(BasicFilter filter) {
        if (filter != null && !initialFilters.contains(filter)) initialFilters.add(filter);
    }

    public void registerFilter(BasicFilter filter) {
        if (filter != null && !innerFilters.contains(filter)) innerFilters.add(filter);
    }

    public void registerTerminalFilter(BasicFilter filter) {
        if (filter != null && !terminalFilters.contains(filter)) terminalFilters.add(filter);
    }

    public void removeFilter(BasicFilter filter) {
        innerFilters.remove(filter);
    }

    public void removeInitialFilter(BasicFilter filter) {
        initialFilters.remove(filter);
    }

    public void removeTerminalFilter(BasicFilter filter) {
        terminalFilters.remove(filter);
    }

    public List<BasicFilter> getTerminalFilters() {
        return terminalFilters;
    }

    private List<BasicFilter> allFilters() {
        List<BasicFilter> all = new ArrayList<>(initialFilters);
        for (BasicFilter f : innerFilters) if (!all.contains(f)) all.add(f);
        for (BasicFilter f : terminalFilters) if (!all.contains(f)) all.add(f);
        return all;
    }

    @Override
    public void newTextureReady(int texture, GLTextureOutputRenderer source, boolean newData) {
        synchronized (lockObject) {
            if (source != null && terminalFilters.contains(source)) {
                if (width == 0 || height == 0) {
                    width = source.getWidth();
                    height = source.getHeight();
                }
                textOutID = texture;
                handOn(texture, newData);
                return;
            }
            for (BasicFilter filter : initialFilters) {
                filter.newTextureReady(texture, source, newData);
            }
        }
    }

    @Override
    public void setRenderSize(int width, int height) {
        super.setRenderSize(width, height);
        for (BasicFilter filter : allFilters()) {
            filter.setRenderSize(width, height);
        }
    }

    @Override
    public void releaseFrameBuffer() {
        super.releaseFrameBuffer();
        for (BasicFilter filter : allFilters()) {
            filter.releaseFrameBuffer();
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        for (BasicFilter filter : allFilters()) {
            filter.destroy();
        }
    }
}
