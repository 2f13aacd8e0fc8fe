/* Stand-in for the Baidu map SDK (a renderer and a cloud service, not rebuilt here): only what the app calls. */
package com.baidu.mapapi.search.core;

import java.util.List;

public class RouteLine<T> {
	private RouteNode terminal;
	private List<T> steps;

	protected RouteLine(RouteNode terminal, List<T> steps) {
		this.terminal = terminal;
		this.steps = steps;
	}

	public List<T> getAllStep() {
		return steps;
	}

	public RouteNode getTerminal() {
		return terminal;
	}
}
