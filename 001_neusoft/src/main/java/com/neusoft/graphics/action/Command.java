/*
 * A named action that can report whether it may run now.
 */
package com.neusoft.graphics.action;

public interface Command
{
	public String name();

	public void execute();

	public boolean isExecutable();
}
