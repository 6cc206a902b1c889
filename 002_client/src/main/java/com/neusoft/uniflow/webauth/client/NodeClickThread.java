package com.neusoft.uniflow.webauth.client;

import com.neusoft.graphics.gui.Figure;

import netscape.javascript.JSObject;

/**
 * Hands a selected manual node and its participant string to the page,
 * apart from the event thread.
 */
class NodeClickThread extends Thread {
	private Figure figure;
	private JSObject window;
	private String participant;

	NodeClickThread(Figure figure, JSObject window, String participant) {
		this.figure = figure;
		this.window = window;
		this.participant = participant;
	}

	public void run() {
		// A missing id or name is appended as the text null; eval runs on this thread, so the
		// event thread does not wait for the page.
		window.eval(new StringBuffer("javascript:nodeClick_Participant('")
				.append(figure.getAttribute("id")).append("','")
				.append(figure.getAttribute("name")).append("','")
				.append(participant).append("')").toString());
	}
}
