// Stand-in for the SDK's preset filter description: a name and the steps it runs, in order.
package com.dorviria.mcamera.filtermanager;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class MMFilter {

    protected String mFilterName = "";
    protected final List<MMProcessUnit> processUnits = new ArrayList<>();

    public MMFilter(Context context) {
    }

    public String getFilterName() {
        return mFilterName;
    }

    public void setFilterName(String name) {
        mFilterName = name == null ? "" : name;
    }

    public List<MMProcessUnit> getProcessUnits() {
        return processUnits;
    }
}
