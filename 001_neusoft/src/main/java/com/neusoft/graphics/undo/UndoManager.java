package com.neusoft.graphics.undo;

/**
 * The undo history of an editor; the applets keep none.
 */
public class UndoManager
{
}
