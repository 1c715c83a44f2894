/*
 * Pairs a pipeline node with the display filter drawn from its output; the filter stays null until
 * attached. Setting a filter, in the constructor or setFilter, calls f(false) on it, and clear
 * drops both references without destroying the filter.
 */
package com.dorviria.pipline;

import android.support.annotation.NonNull;

import com.dorviria.pipline.core.camera.PipelineNode;

import project.android.imageprocessing.a.f;
import project.android.imageprocessing.d.b_2;

public class FilterNode{
	private PipelineNode source;
	private f filter;

	public FilterNode(PipelineNode source,f filter) {
		this.source = source;
		this.filter = filter;
		if(this.filter!=null) this.filter.f(false);
	}
	
	public void setFilter(@NonNull f filter) {
		this.filter = filter;
		if(this.filter!=null) this.filter.f(false);
	}

	public PipelineNode getSource() {
		return source;
	}
	
	public b_2 getOutput() {
		return source.getOutputFilter();
	}

	public f getFilter() {
		return filter;
	}
	
	public void clear(){
		filter = null;
		source = null;
	}

}
