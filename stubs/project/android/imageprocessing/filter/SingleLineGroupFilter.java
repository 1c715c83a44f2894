// Stand-in for the renderer SDK's single-line group: the given filters chained one after another.
package project.android.imageprocessing.filter;

import java.util.ArrayList;
import java.util.List;

public class SingleLineGroupFilter extends GroupFilter {
    private final List<BasicFilter> filters;

    public SingleLineGroupFilter(List<BasicFilter> filters) {
        this.filters = new ArrayList<>(filters);
        if (this.filters.isEmpty()) {
            this.filters.add(new BasicFilter());
        }
        for (int i = 0; i < this.filters.size(); i++) {
            BasicFilter filter = this.filters.get(i);
            filter.addTarget(i + 1 < this.filters.size() ? this.filters.get(i + 1) : this);
            if (i == 0) registerInitialFilter(filter);
            if (i + 1 == this.filters.size()) registerTerminalFilter(filter);
            else if (i > 0) registerFilter(filter);
        }
    }

    public List<BasicFilter> getFilters() {
        return filters;
    }
}
